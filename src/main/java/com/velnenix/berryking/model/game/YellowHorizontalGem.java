/*
 * Horizontal of colour 6, so HorizontalGem gives ID 15 + 6 = 21.
 */
package com.velnenix.berryking.model.game;

public class YellowHorizontalGem extends HorizontalGem {

	public YellowHorizontalGem() {
		super(6);
	}
}
