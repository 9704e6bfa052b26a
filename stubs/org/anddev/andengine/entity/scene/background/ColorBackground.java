// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.scene.background.ColorBackground (nothing is drawn).
package org.anddev.andengine.entity.scene.background;

/**
 * Colour is stored, never drawn, unlike AndEngine.
 */
public class ColorBackground implements IBackground {
	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}
}
