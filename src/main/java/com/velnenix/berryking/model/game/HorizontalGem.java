package com.velnenix.berryking.model.game;

/**
 * Blasting Jam that clears its row: ID 15 + colour. The colourless ID 15 only stands for
 * the whole kind in level goals.
 */
public class HorizontalGem extends Item {

	public HorizontalGem() {
		this(0);
	}

	protected HorizontalGem(int color) {
		super(15 + color, color);
	}
}
