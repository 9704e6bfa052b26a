// Stand-in for AndEngine (GLES1): EaseQuadOut, quadratic ease-out.
package org.anddev.andengine.util.modifier.ease;

public class EaseQuadOut implements IEaseFunction {
	private static final EaseQuadOut INSTANCE = new EaseQuadOut();

	private EaseQuadOut() {
	}

	public static EaseQuadOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return t * (2 - t);
	}
}
