package com.velnenix.berryking.model.game;

/**
 * Rock of the dig levels (ID 32).
 */
public class Stone extends Obstacle {

	public Stone() {
		super(32);
	}
}
