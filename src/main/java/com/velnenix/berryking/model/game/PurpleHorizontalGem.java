/*
 * Horizontal of colour 4, so HorizontalGem gives ID 15 + 4 = 19.
 */
package com.velnenix.berryking.model.game;

public class PurpleHorizontalGem extends HorizontalGem {

	public PurpleHorizontalGem() {
		super(4);
	}
}
