/*
 * Berry of colour 1, so SimpleGem gives it ID 1 + 1 = 2.
 */
package com.velnenix.berryking.model.game;

public class BlueSimpleGem extends SimpleGem {

	public BlueSimpleGem() {
		super(1);
	}
}
