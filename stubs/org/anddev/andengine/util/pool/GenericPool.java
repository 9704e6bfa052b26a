// Stand-in for AndEngine (GLES1): org.anddev.andengine.util.pool.GenericPool.
package org.anddev.andengine.util.pool;

import java.util.ArrayList;

public abstract class GenericPool<T> {
	private final ArrayList<T> mAvailableItems = new ArrayList<T>();

	protected abstract T onAllocatePoolItem();

	protected void onHandleRecycleItem(final T pItem) {
	}

	protected void onHandleObtainItem(final T pItem) {
	}

	public synchronized T obtainPoolItem() {
		final int count = this.mAvailableItems.size();
		final T item = (count > 0) ? this.mAvailableItems.remove(count - 1) : this.onAllocatePoolItem();
		this.onHandleObtainItem(item);
		return item;
	}

	/**
	 * Null is pooled here; AndEngine throws IllegalArgumentException for it.
	 */
	public synchronized void recyclePoolItem(final T pItem) {
		this.onHandleRecycleItem(pItem);
		this.mAvailableItems.add(pItem);
	}
}
