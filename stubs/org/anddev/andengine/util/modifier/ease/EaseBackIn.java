// Stand-in for AndEngine (GLES1): EaseBackIn, back ease-in (overshoots below the start).
package org.anddev.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {
	private static final EaseBackIn INSTANCE = new EaseBackIn();

	private EaseBackIn() {
	}

	public static EaseBackIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		final float s = 1.70158f;
		return t * t * ((s + 1) * t - s);
	}
}
