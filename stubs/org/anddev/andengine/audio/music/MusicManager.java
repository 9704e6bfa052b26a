// Stand-in for AndEngine (GLES1): master volume of the music.
package org.anddev.andengine.audio.music;

public class MusicManager {
	private float mMasterVolume = 1;

	public void release(final Music pMusic) {
		pMusic.stop();
	}

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}
}
