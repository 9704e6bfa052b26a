/*
 * Bomb of colour 5, so BombGem gives it ID 22 + 5 = 27.
 */
package com.velnenix.berryking.model.game;

public class RedBombGem extends BombGem {

	public RedBombGem() {
		super(5);
	}
}
