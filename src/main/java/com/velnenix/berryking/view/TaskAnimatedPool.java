package com.velnenix.berryking.view;

import com.velnenix.berryking.objects.TaskAnimatedSprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * Pool of animated sprites, each with its own copy of the region, so frame changes on one sprite
 * don't affect the others.
 */
public class TaskAnimatedPool extends GenericPool<TaskAnimatedSprite> {
	private TiledTextureRegion mTiledTextureRegion;
    	
    	public TaskAnimatedPool(TiledTextureRegion pTiledTextureRegion) {
    		mTiledTextureRegion = pTiledTextureRegion;
    	}
    	
    	/**
    	 * This method is used to create new objects for the pool;
    	 */

    	@Override
    	protected TaskAnimatedSprite onAllocatePoolItem() {
        	return new TaskAnimatedSprite(0f,0f, mTiledTextureRegion.deepCopy(), 0, 1);
    	}

    	/**
    	 * This method is called when a free object returns to the pool
    	 */
    	@Override
    	protected void onHandleRecycleItem(TaskAnimatedSprite taskSprite) {
    		// Kept attached but hidden and skipped by updates until it is obtained again.
    		taskSprite.setIgnoreUpdate(true);
    	    taskSprite.setVisible(false);
    	}
 
    	/**
    	 * This method is called when a yet free object is received from the pool;
    	 */
    	@Override
    	protected void onHandleObtainItem(final TaskAnimatedSprite taskSprite) {
    		 taskSprite.setIgnoreUpdate(false);
    		 taskSprite.setVisible(true);
    	}
    	
    	/**
    	 * Synchronized so concurrent obtains never hand out the same free sprite.
    	 */
    	public synchronized TaskAnimatedSprite getPoolItem() {
        	return super.obtainPoolItem();
    	}
 
}
