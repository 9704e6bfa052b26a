/*
 * Berry of colour 6, so SimpleGem gives it ID 1 + 6 = 7.
 */
package com.velnenix.berryking.model.game;

public class YellowSimpleGem extends SimpleGem {

	public YellowSimpleGem() {
		super(6);
	}
}
