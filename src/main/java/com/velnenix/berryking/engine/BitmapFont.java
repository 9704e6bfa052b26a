package com.velnenix.berryking.engine;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A font drawn from tiles: the n-th character of the alphabet is tile n.
 */
public class BitmapFont {
	private final TiledTextureRegion texture;
	private final String alphabet;

	public BitmapFont(TiledTextureRegion texture, String alphabet) {
		this.texture = texture;
		this.alphabet = alphabet;
	}

	public TiledTextureRegion getTexture() {
		return texture;
	}

	/** Returns the tile index of the character, or -1 if the alphabet lacks it. */
	public int getLetterIndex(char c) {
		return alphabet.indexOf(c);
	}
}
