package com.velnenix.berryking.model.game;

/**
 * Black berry (ID 33): takes the colour of a berry matched next to it.
 */
public class MorphGem extends Item {

	public MorphGem() {
		super(33, 0);
	}
}
