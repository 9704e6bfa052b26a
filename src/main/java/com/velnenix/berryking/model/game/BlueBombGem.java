/*
 * Bomb of colour 1, so BombGem gives it ID 22 + 1 = 23.
 */
package com.velnenix.berryking.model.game;

public class BlueBombGem extends BombGem {

	public BlueBombGem() {
		super(1);
	}
}
