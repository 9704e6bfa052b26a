/*
 * Vertical of colour 5, so VerticalGem gives ID 8 + 5 = 13.
 */
package com.velnenix.berryking.model.game;

public class RedVerticalGem extends VerticalGem {

	public RedVerticalGem() {
		super(5);
	}
}
