/*
 * Horizontal of colour 2, so HorizontalGem gives ID 15 + 2 = 17.
 */
package com.velnenix.berryking.model.game;

public class PinkHorizontalGem extends HorizontalGem {

	public PinkHorizontalGem() {
		super(2);
	}
}
