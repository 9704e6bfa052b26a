// Stand-in for AndEngine (GLES1): EaseQuadInOut, quadratic ease-in-out.
package org.anddev.andengine.util.modifier.ease;

public class EaseQuadInOut implements IEaseFunction {
	private static final EaseQuadInOut INSTANCE = new EaseQuadInOut();

	private EaseQuadInOut() {
	}

	public static EaseQuadInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		if(t < 0.5f) {
			return 2 * t * t;
		}
		final float u = 1 - t;
		return 1 - 2 * u * u;
	}
}
