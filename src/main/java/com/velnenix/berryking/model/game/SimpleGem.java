package com.velnenix.berryking.model.game;

/**
 * Plain berry: ID 1 + colour (2 to 7). ID 1 itself is no item, only the base type.
 */
public abstract class SimpleGem extends Item {

	protected SimpleGem(int color) {
		super(1 + color, color);
	}
}
