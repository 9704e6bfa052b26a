/*
 * An ExplosionInfo preset built from fixed constructor arguments.
 */
package com.velnenix.berryking.view.animation;

public class SimpleGemExplosionInfo extends ExplosionInfo{
	public SimpleGemExplosionInfo() {
		super("AnimationExplosion", 30, 15, 15, 0, 0);
	}
}
