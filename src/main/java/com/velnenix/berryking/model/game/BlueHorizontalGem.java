/*
 * Horizontal of colour 1, so HorizontalGem gives ID 15 + 1 = 16.
 */
package com.velnenix.berryking.model.game;

public class BlueHorizontalGem extends HorizontalGem {

	public BlueHorizontalGem() {
		super(1);
	}
}
