// Stand-in for AndEngine (GLES1): EaseCubicOut, cubic ease-out.
package org.anddev.andengine.util.modifier.ease;

public class EaseCubicOut implements IEaseFunction {
	private static final EaseCubicOut INSTANCE = new EaseCubicOut();

	private EaseCubicOut() {
	}

	public static EaseCubicOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		final float u = t - 1;
		return u * u * u + 1;
	}
}
