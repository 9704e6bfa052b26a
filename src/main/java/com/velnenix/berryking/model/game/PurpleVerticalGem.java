/*
 * Vertical of colour 4, so VerticalGem gives ID 8 + 4 = 12.
 */
package com.velnenix.berryking.model.game;

public class PurpleVerticalGem extends VerticalGem {

	public PurpleVerticalGem() {
		super(4);
	}
}
