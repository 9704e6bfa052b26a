package com.velnenix.berryking.model.game;

/**
 * Fixed obstacle: it neither falls nor swaps, and a match next to it hits it.
 */
public abstract class Obstacle extends Item {

	protected Obstacle(int id) {
		super(id, 0);
	}

	@Override
	public boolean isMovable() {
		return false;
	}

	@Override
	public boolean isStackable() {
		return false;
	}

	@Override
	public boolean isExplosive() {
		return true;
	}

	@Override
	public boolean isScalable() {
		return false;
	}
}
