// Stand-in for AndEngine (GLES1): org.anddev.andengine.util.modifier.ease.IEaseFunction.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	/** Eased progress for pSecondsElapsed of pDuration (pDuration > 0): 0 at the start, 1 at the end. */
	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
