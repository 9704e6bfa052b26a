/*
 * Bomb of colour 4, so BombGem gives it ID 22 + 4 = 26.
 */
package com.velnenix.berryking.model.game;

public class PurpleBombGem extends BombGem {

	public PurpleBombGem() {
		super(4);
	}
}
