package com.velnenix.berryking.model.game;

/**
 * Stone that can be swapped but never matched (ID 30). A match next to it breaks it.
 */
public class Pebble extends Item {

	public Pebble() {
		super(30, 0);
	}

	@Override
	public boolean isExplosive() {
		return true;
	}
}
