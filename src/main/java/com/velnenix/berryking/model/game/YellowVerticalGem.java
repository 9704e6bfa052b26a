/*
 * Vertical of colour 6, so VerticalGem gives ID 8 + 6 = 14.
 */
package com.velnenix.berryking.model.game;

public class YellowVerticalGem extends VerticalGem {

	public YellowVerticalGem() {
		super(6);
	}
}
