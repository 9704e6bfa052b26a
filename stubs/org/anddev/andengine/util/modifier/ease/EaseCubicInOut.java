// Stand-in for AndEngine (GLES1): EaseCubicInOut, cubic ease-in-out.
package org.anddev.andengine.util.modifier.ease;

public class EaseCubicInOut implements IEaseFunction {
	private static final EaseCubicInOut INSTANCE = new EaseCubicInOut();

	private EaseCubicInOut() {
	}

	public static EaseCubicInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		if(t < 0.5f) {
			return 4 * t * t * t;
		}
		final float u = t - 1;
		return 4 * u * u * u + 1;
	}
}
