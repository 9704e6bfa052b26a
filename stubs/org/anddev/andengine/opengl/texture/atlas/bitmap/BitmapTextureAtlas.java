// Stand-in for AndEngine (GLES1): a texture of fixed size into which asset images are placed.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;

public class BitmapTextureAtlas extends Texture {
	// ===========================================================
	// Fields
	// ===========================================================

	private final int mWidth;
	private final int mHeight;
	private final List<String> mAssetPaths = new ArrayList<String>();

	// ===========================================================
	// Constructors
	// ===========================================================

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this(pWidth, pHeight, BitmapTexture.BitmapTextureFormat.RGBA_8888, pTextureOptions);
	}

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions) {
		super(pBitmapTextureFormat.getPixelFormat(), pTextureOptions, null);
		// Any size is accepted in this stub, whereas AndEngine's atlas throws
		// IllegalArgumentException unless both width and height are powers of two.
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	/** Asset paths of the images placed into this atlas, in placing order. */
	public synchronized List<String> getAssetPaths() {
		return Collections.unmodifiableList(new ArrayList<String>(this.mAssetPaths));
	}

	// ===========================================================
	// Methods
	// ===========================================================

	synchronized void addAsset(final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		if(pTexturePositionX < 0 || pTexturePositionY < 0 || pTexturePositionX + pWidth > this.mWidth || pTexturePositionY + pHeight > this.mHeight) {
			throw new IllegalArgumentException("Image " + pAssetPath + " (" + pWidth + "x" + pHeight + ") at " + pTexturePositionX + "," + pTexturePositionY + " exceeds the bounds of the " + this.mWidth + "x" + this.mHeight + " atlas.");
		}
		this.mAssetPaths.add(pAssetPath);
	}

	/**
	 * Uploads nothing in this stub; AndEngine writes each placed image's bitmap into the GL
	 * texture here.
	 */
	@Override
	protected void writeTextureToHardware(final GL10 pGL) throws IOException {
	}
}
