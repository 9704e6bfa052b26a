/*
 * Maps each item ID to the class that BoardModel.setItem builds through its public no-argument
 * constructor, so every class put here needs one and cannot be abstract. An ID with no entry makes
 * get return null, and setItem turns the failed call into an IllegalArgumentException.
 */
package com.velnenix.berryking.model.game;

import java.util.HashMap;

/**
 * Item class for every item ID. ID 1 is missing on purpose: in level files it means a random
 * berry.
 */
public class ItemsMap extends HashMap<Integer, Class<? extends Item>> {

	public ItemsMap() {
		put(-2, EmptyGemNoStand.class);
		put(0, EmptyGem.class);
		put(2, BlueSimpleGem.class);
		put(3, PinkSimpleGem.class);
		put(4, GreenSimpleGem.class);
		put(5, PurpleSimpleGem.class);
		put(6, RedSimpleGem.class);
		put(7, YellowSimpleGem.class);
		// Each coloured run is a base ID plus colours 1 to 6: 8 is the colourless vertical and 9
		// to 14 its coloured kinds, and 15 and 22 open the horizontal and bomb runs the same way.
		put(8, VerticalGem.class);
		put(9, BlueVerticalGem.class);
		put(10, PinkVerticalGem.class);
		put(11, GreenVerticalGem.class);
		put(12, PurpleVerticalGem.class);
		put(13, RedVerticalGem.class);
		put(14, YellowVerticalGem.class);
		put(15, HorizontalGem.class);
		put(16, BlueHorizontalGem.class);
		put(17, PinkHorizontalGem.class);
		put(18, GreenHorizontalGem.class);
		put(19, PurpleHorizontalGem.class);
		put(20, RedHorizontalGem.class);
		put(21, YellowHorizontalGem.class);
		put(22, BombGem.class);
		put(23, BlueBombGem.class);
		put(24, PinkBombGem.class);
		put(25, GreenBombGem.class);
		put(26, PurpleBombGem.class);
		put(27, RedBombGem.class);
		put(28, YellowBombGem.class);
		put(29, CrystalGem.class);
		put(30, Pebble.class);
		put(31, WoodBox.class);
		put(32, Stone.class);
		put(33, MorphGem.class);
	}
}
