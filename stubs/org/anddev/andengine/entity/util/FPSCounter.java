// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.util.FPSCounter.
package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class FPSCounter implements IUpdateHandler {
	private float mSecondsElapsed;
	private int mFrames;

	public FPSCounter() {
	}

	public float getFPS() {
		// Zero elapsed time gives 0 here; AndEngine divides directly, giving NaN.
		return (this.mSecondsElapsed == 0) ? 0 : this.mFrames / this.mSecondsElapsed;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mFrames++;
		this.mSecondsElapsed += pSecondsElapsed;
	}

	@Override
	public void reset() {
		this.mFrames = 0;
		this.mSecondsElapsed = 0;
	}
}
