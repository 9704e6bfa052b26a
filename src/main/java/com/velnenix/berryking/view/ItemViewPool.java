/*
 * Reuses ItemView objects for any item by swapping the texture and item on each hand-out. The
 * constructor seeds currentItem with a BlueSimpleGem so that allocation always has an item.
 * getPoolItem sets currentItem before obtaining, so a newly allocated view is built for the
 * requested item. Every view handed out, new or recycled, then gets a copied texture region, the
 * item, resting scale, full alpha and the delete flag set to true.
 */
package com.velnenix.berryking.view;

import com.velnenix.berryking.model.game.BlueSimpleGem;
import com.velnenix.berryking.model.game.Item;

import java.util.HashMap;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

public class ItemViewPool extends GenericPool<ItemView> {
    	private final HashMap<Integer, TiledTextureRegion> gemTextureHashMap;

        public ItemViewPool(HashMap<Integer, TiledTextureRegion> gemTextureHashMap) {
    	    this.gemTextureHashMap = gemTextureHashMap;
            currentItem = new BlueSimpleGem();
        }

        private Item currentItem;

        /**
         * This method is used to create new objects for the pool;
         */

        @Override
        protected ItemView onAllocatePoolItem() {
            // The texture region is looked up by item ID in the map given to the constructor.
            TiledTextureRegion tiledTextureRegion = gemTextureHashMap.get(currentItem.getID());
            ItemView itemView= new ItemView(tiledTextureRegion, currentItem);
            itemView.setZIndex(2);
            return itemView;
        }

        /**
         * This method is called when a free object returns to the pool
         */
        @Override
        protected void onHandleRecycleItem(ItemView itemView) {
    		// Unlike hiding on return, views given back stay visible and updating while they sit
    		// in the pool.
    		itemView.setIgnoreUpdate(false);
    	    itemView.setVisible(true);
        }
 
        /**
         * This method is called when a yet free object is received from the pool;
         */
        @Override
        protected void onHandleObtainItem(final ItemView itemView) {
    		itemView.setVisible(true);
    		itemView.setIgnoreUpdate(false);
        }
         /**
          * The method is synchronized so that setting currentItem and obtaining a view happen
          * together; a concurrent call could otherwise allocate a view for the wrong item.
          */
         public synchronized ItemView getPoolItem(Item item) {
            currentItem = item;
             ItemView itemView = super.obtainPoolItem();
            // A copy of the item's region replaces whichever region the view was built or last
            // used with.
            itemView.setmTextureRegion(gemTextureHashMap.get(currentItem.getID()).deepCopy());
             itemView.setItem(currentItem);
             itemView.unselectItem();
             itemView.setAlpha(1f);
             itemView.setCanBeDeletedInItemViewsForDelete(true);
         	return itemView;
        }
}
