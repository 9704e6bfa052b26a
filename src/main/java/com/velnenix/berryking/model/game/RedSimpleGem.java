/*
 * Berry of colour 5, so SimpleGem gives it ID 1 + 5 = 6.
 */
package com.velnenix.berryking.model.game;

public class RedSimpleGem extends SimpleGem {

	public RedSimpleGem() {
		super(5);
	}
}
