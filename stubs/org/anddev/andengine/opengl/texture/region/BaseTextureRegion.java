// Stand-in for AndEngine (GLES1): a rectangle of a texture, with its flip flags.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public abstract class BaseTextureRegion {
	// ===========================================================
	// Fields
	// ===========================================================

	protected final ITexture mTexture;
	/**
	 * Position and size are final with no setters here, unlike AndEngine, whose region has
	 * setWidth, setHeight and setTexturePosition and keeps a texture-coordinate buffer.
	 */
	protected final int mTexturePositionX;
	protected final int mTexturePositionY;
	protected final int mWidth;
	protected final int mHeight;
	private boolean mFlippedHorizontal;
	private boolean mFlippedVertical;

	// ===========================================================
	// Constructors
	// ===========================================================

	public BaseTextureRegion(final ITexture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		this.mTexture = pTexture;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	public boolean isFlippedHorizontal() {
		return this.mFlippedHorizontal;
	}

	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		this.mFlippedHorizontal = pFlippedHorizontal;
	}

	public boolean isFlippedVertical() {
		return this.mFlippedVertical;
	}

	public void setFlippedVertical(final boolean pFlippedVertical) {
		this.mFlippedVertical = pFlippedVertical;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	protected <T extends BaseTextureRegion> T copyFlipsTo(final T pTextureRegion) {
		pTextureRegion.setFlippedHorizontal(this.mFlippedHorizontal);
		pTextureRegion.setFlippedVertical(this.mFlippedVertical);
		return pTextureRegion;
	}
}
