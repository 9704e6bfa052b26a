/*
 * Vertical of colour 1, so VerticalGem gives it ID 8 + 1 = 9.
 */
package com.velnenix.berryking.model.game;

public class BlueVerticalGem extends VerticalGem {

	public BlueVerticalGem() {
		super(1);
	}
}
