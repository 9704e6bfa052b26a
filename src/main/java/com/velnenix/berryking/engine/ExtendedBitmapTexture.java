/*
 * Decodes a bitmap from a stream that a subclass supplies and uploads it as an OpenGL texture
 * whose size comes from the decoded image. The constructor decodes once to learn the width and
 * height, and it rejects sizes that aren't powers of two. writeTextureToHardware uploads the held
 * bitmap and then recycles it, decoding again from a fresh stream whenever the bitmap is missing
 * or recycled. Subclasses only implement onGetInputStream, and each call must hand back a usable
 * stream, because every stream is closed after one decode.
 */
package com.velnenix.berryking.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.StreamUtils;

public abstract class ExtendedBitmapTexture extends Texture {
	/**
	 * Kept so that the re-decode in writeTextureToHardware uses the same Bitmap.Config as the
	 * constructor did.
	 */
	private final BitmapTexture.BitmapTextureFormat mBitmapTextureFormat;
	private final int mWidth;
	private final int mHeight;
	
	/**
	 * Null or recycled after each upload; writeTextureToHardware treats both cases as a reason to
	 * decode again.
	 */
	private Bitmap bitmap;
	
	public ExtendedBitmapTexture() throws IOException {
		this(BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.DEFAULT, null);
	}
	
	public ExtendedBitmapTexture(final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat) throws IOException {
		this(pBitmapTextureFormat, TextureOptions.DEFAULT, null);
	}
	
	public ExtendedBitmapTexture(final TextureOptions pTextureOptions) throws IOException {
		this(BitmapTexture.BitmapTextureFormat.RGBA_8888, pTextureOptions, null);
	}
	
	public ExtendedBitmapTexture(final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions) throws IOException {
		this(pBitmapTextureFormat, pTextureOptions, null);
	}
	
	public ExtendedBitmapTexture(final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions, final ITexture.ITextureStateListener pTextureStateListener) throws IOException {
		super(pBitmapTextureFormat.getPixelFormat(), pTextureOptions, pTextureStateListener);

		this.mBitmapTextureFormat = pBitmapTextureFormat;

		final Bitmap.Config bitmapConfig = pBitmapTextureFormat.getBitmapConfig();
		
		final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = bitmapConfig;

		// onGetInputStream is called from this constructor, so a subclass implementation runs
		// before that subclass's own field initializers and constructor body.
		InputStream in = this.onGetInputStream();
		try {
			this.bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
		} finally {
			StreamUtils.close(in);
		}

		// BitmapFactory fills outWidth and outHeight during decodeStream, so these are the decoded
		// image's dimensions; a 256x128 image passes the check below, while a 250x128 image
		// throws.
		this.mWidth = decodeOptions.outWidth;
		this.mHeight = decodeOptions.outHeight;
		
		if(!MathUtils.isPowerOfTwo(this.mWidth) || !MathUtils.isPowerOfTwo(this.mHeight)) {
			throw new IllegalArgumentException("pWidth and pHeight must be a power of 2!");
		}
	}
	
	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}
	
	@Override
	protected void writeTextureToHardware(final GL10 pGL) throws IOException {
		// The bitmap is recycled after each upload, so it is decoded again when needed.
		if(this.bitmap == null || (this.bitmap != null && this.bitmap.isRecycled())) {
			final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPreferredConfig = this.mBitmapTextureFormat.getBitmapConfig();
			final InputStream reloadIn = this.onGetInputStream();
			try {
				this.bitmap = BitmapFactory.decodeStream(reloadIn, null, decodeOptions);
			} finally {
				StreamUtils.close(reloadIn);
			}
		}

		// With pre-multiplied alpha, Android's GLUtils uploads the bitmap as it is; otherwise
		// GLHelper uploads it using the texture's pixel format.
		final boolean preMultipyAlpha = this.mTextureOptions.mPreMultipyAlpha;
		if(preMultipyAlpha) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
		} else {
			GLHelper.glTexImage2D(pGL, GL10.GL_TEXTURE_2D, 0, this.bitmap, 0, this.mPixelFormat);
		}

		// Frees the pixel memory once the image is in GL; any later call decodes again through the
		// branch at the top.
		this.bitmap.recycle();
	}
	
	protected abstract InputStream onGetInputStream() throws IOException;
}
