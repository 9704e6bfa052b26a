package com.velnenix.berryking.view;

import com.velnenix.berryking.objects.TaskSprite;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

public class CrystalPool extends GenericPool<TaskSprite> {
private TextureRegion mTextureRegion;
    	
    	public CrystalPool(TextureRegion textureRegion) {
    		mTextureRegion = textureRegion;
    	}
    	
    	/**
    	 * This method is used to create new objects for the pool;
    	 */

    	@Override
    	protected TaskSprite onAllocatePoolItem() {
        	// Each sprite gets its own copy of the region, so changes to one sprite's texture
        	// coordinates don't show up on the others.
        	return new TaskSprite(0f,0f, mTextureRegion.deepCopy(), 1001);
    	}

    	/**
    	 * This method is called when a free object returns to the pool
    	 */
    	@Override
    	protected void onHandleRecycleItem(TaskSprite sprite) {
    		// A recycled sprite stays attached but is hidden and skipped by updates until it is
    		// obtained again.
    		sprite.setIgnoreUpdate(true);
    		sprite.setVisible(false);
    	}
 
    	/**
    	 * This method is called when a yet free object is received from the pool;
    	 */
    	@Override
    	protected void onHandleObtainItem(final TaskSprite sprite) {
    		 sprite.setIgnoreUpdate(false);
    		 sprite.setVisible(true);
    	}
    	
    	/**
    	 * Synchronized so that obtains from different threads don't hand out the same free sprite.
    	 */
    	public synchronized TaskSprite getPoolItem() {
        	return super.obtainPoolItem();
    	}
 
}
