// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.sprite.BaseSprite (the region may be reassigned).
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

public abstract class BaseSprite extends Shape {
	protected BaseTextureRegion mTextureRegion;

	public BaseSprite(final float pX, final float pY, final float pWidth, final float pHeight, final BaseTextureRegion pTextureRegion) {
		super(pX, pY);
		this.mTextureRegion = pTextureRegion;
		this.initSize(pWidth, pHeight);
	}

	/** The flag lives on the region, as in AndEngine: sprites sharing a region flip together. */
	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		this.mTextureRegion.setFlippedHorizontal(pFlippedHorizontal);
	}

	public void setFlippedVertical(final boolean pFlippedVertical) {
		this.mTextureRegion.setFlippedVertical(pFlippedVertical);
	}
}
