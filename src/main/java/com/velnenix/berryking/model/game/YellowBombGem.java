/*
 * Bomb of colour 6, so BombGem gives it ID 22 + 6 = 28.
 */
package com.velnenix.berryking.model.game;

public class YellowBombGem extends BombGem {

	public YellowBombGem() {
		super(6);
	}
}
