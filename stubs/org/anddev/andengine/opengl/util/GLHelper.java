// Stand-in for AndEngine (GLES1): GL state helpers; no GL here, so they do nothing.
package org.anddev.andengine.opengl.util;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.Texture;

public class GLHelper {
	public static void enableDither(final GL10 pGL) {
	}

	public static void glTexImage2D(final GL10 pGL, final int pTarget, final int pLevel, final Bitmap pBitmap, final int pBorder, final Texture.PixelFormat pPixelFormat) {
	}
}
