package com.velnenix.berryking.model.game;

/**
 * Wooden box (ID 31). State 2 takes two hits; its texture has one tile per remaining hit.
 */
public class WoodBox extends Obstacle {

	public WoodBox() {
		super(31);
	}

	@Override
	public int getNumberOfColumns() {
		return 2;
	}
}
