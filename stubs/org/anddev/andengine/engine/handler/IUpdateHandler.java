// Stand-in for AndEngine (GLES1): anything the engine or an entity updates once per frame.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
