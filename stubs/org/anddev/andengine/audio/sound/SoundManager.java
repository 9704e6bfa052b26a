// Stand-in for AndEngine (GLES1): master volume of the sounds.
package org.anddev.andengine.audio.sound;

public class SoundManager {
	private float mMasterVolume = 1;

	/** Nothing is held for a sound, so there is nothing to free. */
	public void release(final Sound pSound) {
	}

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}
}
