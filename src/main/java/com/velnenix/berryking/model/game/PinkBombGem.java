/*
 * Bomb of colour 2, so BombGem gives it ID 22 + 2 = 24.
 */
package com.velnenix.berryking.model.game;

public class PinkBombGem extends BombGem {

	public PinkBombGem() {
		super(2);
	}
}
