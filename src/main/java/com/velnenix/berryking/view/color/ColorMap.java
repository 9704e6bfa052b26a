/*
 * Maps the integer keys 0 through 6 to fixed RGB colors, filled once by the constructor, and
 * otherwise acts as an ordinary mutable HashMap.
 */
package com.velnenix.berryking.view.color;

import com.velnenix.berryking.view.animation.Color;

import java.util.HashMap;

public class ColorMap extends HashMap<Integer, Color>{

	public ColorMap() {
		init();
	}
	
	private void init(){
		put(6, new Color(1f, 1f, 0f));
		put(5, new Color(1f, 0f, 0f));
		put(4, new Color(1f, 0f, 1f));		
		put(3, new Color(0f, 1f, 0f));
		put(2, new Color(0f, 1f, 1f));
		put(1, new Color(0f, 0f, 1f));
		put(0, new Color(1f, 1f, 1f));
	}
}
