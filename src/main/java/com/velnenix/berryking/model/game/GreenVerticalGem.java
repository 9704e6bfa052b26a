/*
 * Vertical of colour 3, so VerticalGem gives ID 8 + 3 = 11.
 */
package com.velnenix.berryking.model.game;

public class GreenVerticalGem extends VerticalGem {

	public GreenVerticalGem() {
		super(3);
	}
}
