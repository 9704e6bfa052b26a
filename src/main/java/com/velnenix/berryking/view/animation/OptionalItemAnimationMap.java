/*
 * Maps keys 0 and 1 to ExplosionInfo for the two ice animations; no other keys are filled.
 */
package com.velnenix.berryking.view.animation;

import java.util.HashMap;

public class OptionalItemAnimationMap extends HashMap<Integer, ExplosionInfo> {
	
	public OptionalItemAnimationMap() {
		super();
		init();
	}
	
	private void init() {
		put(0, new ExplosionInfo("AnimationIce0", 40, 10, 10, -50, -50));
		put(1, new ExplosionInfo("AnimationIce1", 40, 13, 15, -50, -50));
	}

}
