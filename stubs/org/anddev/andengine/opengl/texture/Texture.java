// Stand-in for AndEngine (GLES1): base of the textures; nothing is ever written to hardware here.
package org.anddev.andengine.opengl.texture;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

public abstract class Texture implements ITexture {
	protected final PixelFormat mPixelFormat;
	protected final TextureOptions mTextureOptions;

	protected Texture(final PixelFormat pPixelFormat, final TextureOptions pTextureOptions, final ITextureStateListener pTextureStateListener) {
		this.mPixelFormat = pPixelFormat;
		this.mTextureOptions = pTextureOptions;
	}

	protected abstract void writeTextureToHardware(final GL10 pGL) throws IOException;

	public static enum PixelFormat {
		RGBA_8888
	}
}
