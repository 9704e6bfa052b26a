// Stand-in for AndEngine (GLES1): org.anddev.andengine.util.MathUtils.
package org.anddev.andengine.util;

public class MathUtils {
	public static int nextPowerOfTwo(final int n) {
		int result = 1;
		while(result < n) {
			result <<= 1;
		}
		return result;
	}

	public static int nextPowerOfTwo(final float f) {
		return nextPowerOfTwo((int) Math.ceil(f));
	}

	public static boolean isPowerOfTwo(final int n) {
		return n > 0 && (n & (n - 1)) == 0;
	}

	/** Writes the running sums of pValues, each multiplied by pFactor, into pTargetValues. */
	public static void arraySumInto(final long[] pValues, final long[] pTargetValues, final long pFactor) {
		long sum = 0;
		for(int i = 0; i < pValues.length; i++) {
			sum += pValues[i] * pFactor;
			pTargetValues[i] = sum;
		}
	}

	public static float distance(final float pX1, final float pY1, final float pX2, final float pY2) {
		final float dX = pX2 - pX1;
		final float dY = pY2 - pY1;
		return (float) Math.sqrt(dX * dX + dY * dY);
	}
}
