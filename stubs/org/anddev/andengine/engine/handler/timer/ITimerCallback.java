// Stand-in for AndEngine (GLES1): callback of a TimerHandler.
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(final TimerHandler pTimerHandler);
}
