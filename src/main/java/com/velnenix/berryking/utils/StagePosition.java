/*
 * Scales horizontal and vertical stage coordinates by the same factor, Constants.STAGE_SCALE_X.
 */
package com.velnenix.berryking.utils;

import com.velnenix.berryking.vo.Constants;

public class StagePosition {
	public static float applyH(float pX) {
		return pX * Constants.STAGE_SCALE_X;
	}

	public static float applyV(float pY) {
		return pY * Constants.STAGE_SCALE_X;
	}
}
