/*
 * Horizontal of colour 5, so HorizontalGem gives ID 15 + 5 = 20.
 */
package com.velnenix.berryking.model.game;

public class RedHorizontalGem extends HorizontalGem {

	public RedHorizontalGem() {
		super(5);
	}
}
