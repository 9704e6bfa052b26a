// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.sprite.Sprite.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends BaseSprite {
	/** Sized like the region. */
	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
	}

	public TextureRegion getTextureRegion() {
		return (TextureRegion) this.mTextureRegion;
	}
}
