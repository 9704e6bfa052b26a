/*
 * Pools animated sprites for per-ID effects. getPoolItem takes a sprite and swaps in the texture
 * stored under the given ID.
 */
package com.velnenix.berryking.view.animation;

import java.util.HashMap;

import org.anddev.andengine.util.pool.GenericPool;

public class OptionalItemAnimationPool extends GenericPool<TaskAnimatedSpriteWithDuration> {
	
	private final HashMap<Integer, TiledTextureWithInfo> tiledTextureHashMap;
	/**
	 * The map must hold this key, because every newly allocated sprite is built from its texture.
	 */
	private final int defaultID = 0;
	
	public OptionalItemAnimationPool(HashMap<Integer, TiledTextureWithInfo> tiledTextureHashMap) {
		this.tiledTextureHashMap = tiledTextureHashMap;
	}
	
	@Override
	protected TaskAnimatedSpriteWithDuration onAllocatePoolItem() {
		return new TaskAnimatedSpriteWithDuration(tiledTextureHashMap.get(defaultID));
	}
	
	@Override
	protected void onHandleRecycleItem(TaskAnimatedSpriteWithDuration item) {
		item.setIgnoreUpdate(true);
		item.setVisible(false);
	}
	@Override
	protected void onHandleObtainItem(TaskAnimatedSpriteWithDuration item) {
		// Unlike GemAnimationPool, obtaining calls reset() rather than setting visibility and
		// updates directly.
		item.reset();
	}
	
	public synchronized TaskAnimatedSpriteWithDuration getPoolItem(int itemID) {
		TaskAnimatedSpriteWithDuration sprite = super.obtainPoolItem();
		sprite.setTiledTextureWithInfo(tiledTextureHashMap.get(itemID));
		return sprite;
	}
	
}
