/*
 * Berry of colour 4, so SimpleGem gives it ID 1 + 4 = 5.
 */
package com.velnenix.berryking.model.game;

public class PurpleSimpleGem extends SimpleGem {

	public PurpleSimpleGem() {
		super(4);
	}
}
