package com.velnenix.berryking.model.game;

/**
 * Hole (ID -2): berries fall through it but never rest in it.
 */
public class EmptyGemNoStand extends Item {

	public EmptyGemNoStand() {
		super(-2, 0);
	}

	@Override
	public boolean isMovable() {
		return false;
	}

	@Override
	public boolean isStackable() {
		return false;
	}
}
