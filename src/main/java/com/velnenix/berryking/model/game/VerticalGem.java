package com.velnenix.berryking.model.game;

/**
 * Blasting Jam that clears its column: ID 8 + colour. The colourless ID 8 only stands for
 * the whole kind in level goals.
 */
public class VerticalGem extends Item {

	public VerticalGem() {
		this(0);
	}

	protected VerticalGem(int color) {
		super(8 + color, color);
	}
}
