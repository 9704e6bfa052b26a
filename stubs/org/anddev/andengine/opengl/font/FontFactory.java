// Stand-in for AndEngine (GLES1): builds fonts from typeface assets.
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontFactory {
	private static String sAssetBasePath = "";

	/**
	 * Accepts any string in this stub, whereas AndEngine throws unless the path is empty or ends
	 * with a slash.
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		FontFactory.sAssetBasePath = pAssetBasePath;
	}

	/** Anti-aliasing and colour only matter for drawing. */
	public static Font createFromAsset(final BitmapTextureAtlas pTexture, final Context pContext, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final String assetPath = FontFactory.sAssetBasePath + pAssetPath;
		try {
			pContext.getAssets().open(assetPath).close();
		} catch (final IOException e) {
			throw new IllegalArgumentException("Font asset not found: " + assetPath, e);
		}
		return new Font(pTexture, Typeface.createFromAsset(pContext.getAssets(), assetPath), pSize);
	}
}
