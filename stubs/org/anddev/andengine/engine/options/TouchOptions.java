// Stand-in for AndEngine (GLES1): touch options; touches are always delivered on the update (main) thread here.
package org.anddev.andengine.engine.options;

public class TouchOptions {
	public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) {
		return this;
	}
}
