package com.velnenix.berryking.model.game;

/**
 * Empty playable cell (ID 0), waiting to be filled.
 */
public class EmptyGem extends Item {

	public EmptyGem() {
		super(0, 0);
	}

	@Override
	public boolean isStackable() {
		return false;
	}
}
