// Stand-in for AndEngine (GLES1): EaseQuartOut, quartic ease-out.
package org.anddev.andengine.util.modifier.ease;

public class EaseQuartOut implements IEaseFunction {
	private static final EaseQuartOut INSTANCE = new EaseQuartOut();

	private EaseQuartOut() {
	}

	public static EaseQuartOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		final float u = t - 1;
		return 1 - u * u * u * u;
	}
}
