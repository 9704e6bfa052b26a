// Stand-in for AndEngine (GLES1): surface keeps the given aspect ratio; no effect without a GL surface.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
