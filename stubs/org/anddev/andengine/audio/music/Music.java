// Stand-in for AndEngine (GLES1): background music loaded from an asset; keeps its playback state, nothing is heard.
package org.anddev.andengine.audio.music;

public class Music {
	// ===========================================================
	// Fields
	// ===========================================================

	private boolean mPlaying;
	private boolean mLooping;
	private float mVolume = 1;
	private int mPositionMilliseconds;

	Music() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public float getVolume() {
		return this.mVolume;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	/**
	 * The position moves only through seekTo() and stop(); it does not advance during play as the
	 * library's player would.
	 */
	public int getPosition() {
		return this.mPositionMilliseconds;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void resume() {
		this.mPlaying = true;
	}

	/** Stopping rewinds to the start. */
	public void stop() {
		this.mPlaying = false;
		this.mPositionMilliseconds = 0;
	}

	public void seekTo(final int pMilliseconds) {
		this.mPositionMilliseconds = pMilliseconds;
	}
}
