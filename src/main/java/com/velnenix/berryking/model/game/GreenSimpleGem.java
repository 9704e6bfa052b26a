/*
 * Berry of colour 3, so SimpleGem gives it ID 1 + 3 = 4.
 */
package com.velnenix.berryking.model.game;

public class GreenSimpleGem extends SimpleGem {

	public GreenSimpleGem() {
		super(3);
	}
}
