/*
 * A texture region that also carries an offset, a real width and height and a rotated flag, which
 * this class only stores and returns for callers to use.
 */
package com.velnenix.berryking.engine;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ExtendedTextureRegion extends TextureRegion {
	private float mOffsetX, mOffsetY;
	private float mRealWidth, mRealHeight;
	
	private boolean mRotated;
	
	/**
	 * Plain region with zero offset, a real size equal to the region size, and not rotated.
	 */
	public ExtendedTextureRegion(final ITexture pTexture, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
		this(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight, 0, 0, pTextureWidth, pTextureHeight, false);
	}
	
	/**
	 * The texture rectangle goes to TextureRegion unchanged; the extra values don't affect it
	 * here.
	 */
	public ExtendedTextureRegion(final ITexture pTexture, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight, final int pOffsetX, final int pOffsetY, final int pRealWidth, final int pRealHeight, final boolean pRotated) {
		super(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight);
		
		this.mOffsetX = pOffsetX;
		this.mOffsetY = pOffsetY;
		this.mRealWidth = pRealWidth;
		this.mRealHeight = pRealHeight;
		this.mRotated = pRotated;
	}
	
	public float getOffsetX() {
		return mOffsetX;
	}

	public float getOffsetY() {
		return mOffsetY;
	}

	public float getRealWidth() {
		return mRealWidth;
	}

	public float getRealHeight() {
		return mRealHeight;
	}
	
	public boolean isRotated() {
		return mRotated;
	}
}
