/*
 * Horizontal of colour 3, so HorizontalGem gives ID 15 + 3 = 18.
 */
package com.velnenix.berryking.model.game;

public class GreenHorizontalGem extends HorizontalGem {

	public GreenHorizontalGem() {
		super(3);
	}
}
