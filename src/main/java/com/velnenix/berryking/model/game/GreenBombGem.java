/*
 * Bomb of colour 3, so BombGem gives it ID 22 + 3 = 25.
 */
package com.velnenix.berryking.model.game;

public class GreenBombGem extends BombGem {

	public GreenBombGem() {
		super(3);
	}
}
