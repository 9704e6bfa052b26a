package com.velnenix.berryking.view;

import com.velnenix.berryking.objects.TaskTiledSprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * Pool of tiled sprites, each with its own copy of the region, so selecting a tile on one doesn't
 * change the others.
 */
public class TaskTiledSpritePool extends GenericPool<TaskTiledSprite> {
	private TiledTextureRegion mTiledTextureRegion;
    	
    	public TaskTiledSpritePool(TiledTextureRegion pTiledTextureRegion) {
    		mTiledTextureRegion = pTiledTextureRegion;
    	}
    	
    	/**
    	 * This method is used to create new objects for the pool;
    	 */

    	@Override
    	protected TaskTiledSprite onAllocatePoolItem() {
        	return new TaskTiledSprite(0f,0f, mTiledTextureRegion.deepCopy(), 0, 1);
    	}

    	/**
    	 * This method is called when a free object returns to the pool
    	 */
    	@Override
    	protected void onHandleRecycleItem(TaskTiledSprite taskSprite) {
    		// Kept attached but hidden and skipped by updates until it is obtained again.
    		taskSprite.setIgnoreUpdate(true);
    	    taskSprite.setVisible(false);
    	}
 
    	/**
    	 * This method is called when a yet free object is received from the pool;
    	 */
    	@Override
    	protected void onHandleObtainItem(final TaskTiledSprite taskSprite) {
    		 taskSprite.setIgnoreUpdate(false);
    		 taskSprite.setVisible(true);
    	}
    	
    	/**
    	 * Synchronized so concurrent obtains never hand out the same free sprite.
    	 */
    	public synchronized TaskTiledSprite getPoolItem() {
        	return super.obtainPoolItem();
    	}
 
}
