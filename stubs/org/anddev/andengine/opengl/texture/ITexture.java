// Stand-in for AndEngine (GLES1): a texture of a given pixel size.
package org.anddev.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();

	public int getHeight();

	public static interface ITextureStateListener {
	}
}
