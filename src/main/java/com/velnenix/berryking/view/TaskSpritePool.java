package com.velnenix.berryking.view;

import com.velnenix.berryking.objects.TaskSprite;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * Pool of single-region sprites, each with its own copy of the region so texture changes stay per
 * sprite.
 */
public class TaskSpritePool extends GenericPool<TaskSprite> {
	private TextureRegion mTextureRegion;

    	public TaskSpritePool(TextureRegion pTextureRegion) {
    		mTextureRegion = pTextureRegion;
    	}
    	
    	/**
    	 * This method is used to create new objects for the pool;
    	 */

    	@Override
    	protected TaskSprite onAllocatePoolItem() {
        	return new TaskSprite(0f,0f, mTextureRegion.deepCopy(), 1);
    	}

    	/**
    	 * This method is called when a free object returns to the pool
    	 */
    	@Override
    	protected void onHandleRecycleItem(TaskSprite taskSprite) {
    		// Kept attached but hidden and skipped by updates until it is obtained again.
    		taskSprite.setIgnoreUpdate(true);
    	    taskSprite.setVisible(false);
    	}
 
    	/**
    	 * This method is called when a yet free object is received from the pool;
    	 */
    	@Override
    	protected void onHandleObtainItem(TaskSprite taskSprite) {
    		 taskSprite.setIgnoreUpdate(false);
    		 taskSprite.setVisible(true);
    	}
    	
    	/**
    	 * Synchronized so concurrent obtains never hand out the same free sprite.
    	 */
    	public synchronized TaskSprite getPoolItem() {
        	return super.obtainPoolItem();
    	}
 
}
