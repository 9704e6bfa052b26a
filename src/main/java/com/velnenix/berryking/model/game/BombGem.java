package com.velnenix.berryking.model.game;

/**
 * BOMB Jam that clears the 3x3 block around it: ID 22 + colour. The colourless ID 22 only
 * stands for the whole kind in level goals.
 */
public class BombGem extends Item {

	public BombGem() {
		this(0);
	}

	protected BombGem(int color) {
		super(22 + color, color);
	}
}
