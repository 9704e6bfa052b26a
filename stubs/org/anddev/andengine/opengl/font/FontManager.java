// Stand-in for AndEngine (GLES1): keeps the set of loaded fonts.
package org.anddev.andengine.opengl.font;

import java.util.HashSet;

public class FontManager {
	private final HashSet<Font> mFontsLoaded = new HashSet<Font>();

	public synchronized void loadFont(final Font pFont) {
		this.mFontsLoaded.add(pFont);
	}

	public synchronized boolean isFontLoaded(final Font pFont) {
		return this.mFontsLoaded.contains(pFont);
	}
}
