/*
 * Vertical of colour 2, so VerticalGem gives ID 8 + 2 = 10.
 */
package com.velnenix.berryking.model.game;

public class PinkVerticalGem extends VerticalGem {

	public PinkVerticalGem() {
		super(2);
	}
}
