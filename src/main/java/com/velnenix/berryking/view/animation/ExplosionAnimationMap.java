/*
 * Table of explosion settings keyed by item id, filled once in the constructor: two ids get a
 * named frame animation with offsets and three use SimpleGemExplosionInfo.
 */
package com.velnenix.berryking.view.animation;

import java.util.HashMap;

public class ExplosionAnimationMap extends HashMap<Integer, ExplosionInfo> {
	
    public ExplosionAnimationMap() {
        init();
    }
    
    private void init() {
        // The arguments are name, 50 ms per frame, 14 frames, 15 total frames, and x/y offsets of
        // −46 and −19 before stage scaling.
        put(31, new ExplosionInfo("AnimationBox0", 50, 14, 15, -46 , -19));
        put(29, new SimpleGemExplosionInfo());
        put(30, new SimpleGemExplosionInfo());
        put(33, new SimpleGemExplosionInfo());
        put(32, new ExplosionInfo("AnimationGround", 50, 10, 10, -24, -24 ));
    }
}
