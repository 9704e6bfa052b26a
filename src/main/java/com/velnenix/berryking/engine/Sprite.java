package com.velnenix.berryking.engine;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The game's sprite: its texture region may be reassigned (mTextureRegion), and flipping affects
 * only this sprite, not the others sharing its region.
 */
public class Sprite extends BaseSprite {
	private TextureRegion mOwnRegion;

	/** Sized like the region. */
	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
	}

	public TextureRegion getTextureRegion() {
		return (TextureRegion) mTextureRegion;
	}

	@Override
	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		ownRegion().setFlippedHorizontal(pFlippedHorizontal);
	}

	@Override
	public void setFlippedVertical(final boolean pFlippedVertical) {
		ownRegion().setFlippedVertical(pFlippedVertical);
	}

	/** Swaps in a private copy of the current region the first time it is flipped. */
	private TextureRegion ownRegion() {
		if (mTextureRegion != mOwnRegion) {
			mOwnRegion = getTextureRegion().deepCopy();
			mTextureRegion = mOwnRegion;
		}
		return mOwnRegion;
	}
}
