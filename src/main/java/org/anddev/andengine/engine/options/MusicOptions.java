/*
 * Holds one flag saying whether music is needed. It defaults to false, and the setter returns this
 * so calls can be chained.
 */
package org.anddev.andengine.engine.options;

public class MusicOptions {

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean mNeedsMusic;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public boolean needsMusic() {
		return this.mNeedsMusic;
	}

	public MusicOptions setNeedsMusic(final boolean pNeedsMusic) {
		this.mNeedsMusic = pNeedsMusic;
		return this;
	}
}
