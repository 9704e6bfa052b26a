package com.velnenix.berryking.model.game;

/**
 * Magic Jam (ID 29): clears every berry of one colour. Its texture is a 2 x 3 grid of frames that
 * loops all the time.
 */
public class CrystalGem extends Item {

	public CrystalGem() {
		super(29, 0);
	}

	@Override
	public boolean isPermanentlyAnimated() {
		return true;
	}

	@Override
	public int getNumberOfFrames() {
		return 6;
	}

	@Override
	public int getNumberOfRows() {
		return 2;
	}

	@Override
	public int getNumberOfColumns() {
		return 3;
	}
}
