/*
 * Declares a keyed store of Resource entries: add registers a DataLoader under a key, entries are
 * read by key or index, and the owning activity is exposed to loaders.
 */
package com.velnenix.berryking.resources;

import com.velnenix.berryking.resources.dataloaders.DataLoader;

import org.anddev.andengine.ui.activity.BaseGameActivity;

public interface IResourceManager <K>{
	public  <T> Resource<T> get(K key);
	public  void unloadAll();
	public  void add(K key, DataLoader dataLoader);
	public <T> Resource<T> getResourceFromIndex(int index);
	public K getKeyFromIndex(int index);
	public <T> T getResourceValue(K key); 
	public int getResourcesCount();
	public BaseGameActivity getActivity();
}
