/*
 * Berry of colour 2, so SimpleGem gives it ID 1 + 2 = 3.
 */
package com.velnenix.berryking.model.game;

public class PinkSimpleGem extends SimpleGem {

	public PinkSimpleGem() {
		super(2);
	}
}
