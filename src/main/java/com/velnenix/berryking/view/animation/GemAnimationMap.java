/*
 * Maps single item ids, and keys made from two ids, to the animation class to play. The caller
 * looks up a key and creates the class; a key that is not present yields null from get.
 */
package com.velnenix.berryking.view.animation;

import java.util.HashMap;

public class GemAnimationMap extends HashMap<Integer, Class> {

	public GemAnimationMap() {
		init();
	}

    // Keys are item IDs and combinations of two item IDs
    private void init() {
        put(0, EmptyGemAnimation.class);
        put(-2, EmptyGemAnimation.class);
        put(1, EmptyGemAnimation.class);
        put(8, VerticalLineAnimation.class);
    	put(15, HorizontalLineAnimation.class);
    	put(22, BombGemAnimation.class);
    	put(29, CrystalGemAnimation.class);
    	put(31, EmptyGemAnimation.class);
    	put(32, EmptyGemAnimation.class);
    	put(30, EmptyGemAnimation.class);

        // Every key below that ends in 29 maps to a crystal animation class, and 2929 maps to the
        // separate CrystalCrystalGemAnimation.
        put(822, BombLineAnimation.class);
        put(1522, BombLineAnimation.class);
        put(129, CrystalGemAnimation.class);
        put(829, CrystalGemAnimation.class);
        put(1529, CrystalGemAnimation.class);
        put(2229, CrystalGemAnimation.class);
    	put(2929, CrystalCrystalGemAnimation.class);

        // These pair keys are mapped to EmptyGemAnimation, so a lookup finds a class that draws
        // nothing and never reports completion.
        put(101, EmptyGemAnimation.class);
        put(108, EmptyGemAnimation.class);
        put(115, EmptyGemAnimation.class);
        put(122, EmptyGemAnimation.class);
        put(808, EmptyGemAnimation.class);
        put(815, EmptyGemAnimation.class);
        put(1515, EmptyGemAnimation.class);
        put(2222, EmptyGemAnimation.class);
        put(33, EmptyGemAnimation.class);
    }
}
