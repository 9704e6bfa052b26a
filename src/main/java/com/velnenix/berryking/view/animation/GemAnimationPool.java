/*
 * Pools gem animation sprites and sets each one up for a board item when it is handed out. Items
 * with color 0 get a texture looked up by item ID and a fixed tint, while every other item uses
 * the default texture with a random spin and a tint from ColorMap. Recycled sprites stay hidden
 * and skip updates until they are obtained again.
 */
package com.velnenix.berryking.view.animation;

import com.velnenix.berryking.model.game.Item;

import java.util.HashMap;
import java.util.Random;

import org.anddev.andengine.util.pool.GenericPool;

public class GemAnimationPool extends GenericPool<TaskAnimatedSpriteWithDuration> {
	private TiledTextureWithInfo defaultTexture;
	private final HashMap<Integer, TiledTextureWithInfo> colorlessHashMap;
	private Random random = new Random();
	private ColorMap colorMap = new ColorMap();
	
	/**
	 * The colorless map is kept by reference, so later changes to it show up here.
	 */
	public GemAnimationPool(HashMap<Integer, TiledTextureWithInfo> colorless, TiledTextureWithInfo defaultTexture) {
		this.defaultTexture = defaultTexture;
		colorlessHashMap = colorless;
	}
	
	@Override
	protected TaskAnimatedSpriteWithDuration onAllocatePoolItem() {
		return new TaskAnimatedSpriteWithDuration(defaultTexture);
	}
	@Override
	protected void onHandleRecycleItem(TaskAnimatedSpriteWithDuration item) {
		item.setIgnoreUpdate(true);
		item.setVisible(false);
	}
	@Override
	protected void onHandleObtainItem(TaskAnimatedSpriteWithDuration item) {
		item.setIgnoreUpdate(false);
		item.setVisible(true);
	}

	
	public synchronized TaskAnimatedSpriteWithDuration getPoolItem(Item item) { 
		TaskAnimatedSpriteWithDuration sprite = super.obtainPoolItem();
		Color color;

		if (item.getColor() == 0) {
			// An ID missing from the map yields null, and setTiledTextureWithInfo then
			// dereferences it.
			sprite.setTiledTextureWithInfo(colorlessHashMap.get(item.getID()));
			// Clears any random rotation left on this pooled sprite from an earlier colored use.
			sprite.setRotation(0);
			if(item.getID() != 33) {
				color = new Color(1, 1, 1);
			} else {
				color = new Color(0.3f, 0.3f, 0.3f);
				
			}
			sprite.setColor(color.r, color.g, color.b);
		} else {
			sprite.setTiledTextureWithInfo(defaultTexture);
			sprite.setRotationCenter(sprite.getBaseWidth() / 2, sprite.getBaseHeight() / 2);
			// nextInt(360) gives 0 to 359 degrees, turning about the centre set just above.
			sprite.setRotation(random.nextInt(360));
			color = colorMap.get(item.getColor());
			sprite.setColor(color.r, color.g, color.b);
		}

		return sprite;
	}
}
