// Stand-in for AndEngine (GLES1): EaseQuadIn, quadratic ease-in.
package org.anddev.andengine.util.modifier.ease;

public class EaseQuadIn implements IEaseFunction {
	private static final EaseQuadIn INSTANCE = new EaseQuadIn();

	private EaseQuadIn() {
	}

	public static EaseQuadIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return t * t;
	}
}
