// Stand-in for AndEngine (GLES1): a sound effect loaded from an asset; silent, as there is no audio device.
package org.anddev.andengine.audio.sound;

public class Sound {
	private float mVolume = 1;

	Sound() {
	}

	public void play() {
	}

	public float getVolume() {
		return this.mVolume;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}
}
