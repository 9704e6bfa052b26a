// Stand-in for AndEngine (GLES1): music and sound options.
package org.anddev.andengine.engine.options;

public class AudioOptions {
	private final SoundOptions mSoundOptions = new SoundOptions();
	private final MusicOptions mMusicOptions = new MusicOptions();

	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		this.mMusicOptions.setNeedsMusic(pNeedsMusic);
		return this;
	}

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		this.mSoundOptions.setNeedsSound(pNeedsSound);
		return this;
	}

	public SoundOptions getSoundOptions() {
		return this.mSoundOptions;
	}
}
