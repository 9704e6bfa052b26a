/*
 * Caches the value a DataLoader produces, loading it on first get unless built with lazy false,
 * and releasing it through the same loader on unload.
 */
package com.velnenix.berryking.resources;

import com.velnenix.berryking.resources.dataloaders.DataLoader;

public class Resource<T> {

	DataLoader<T> dataLoader;
	T data = null;

	protected Resource(DataLoader<T> dataLoader) {
		this(dataLoader, true);
	}
	
	protected Resource(DataLoader<T> dataLoader, boolean lazy) {
		this.dataLoader = dataLoader;
		if (!lazy) reload();
	}
	
	public T get() {
		if (!isLoaded())
			load();
		return data;
	}
	
	public void set(T data) {
		this.data = data;
	}
	
	public DataLoader<T> getDataLoader() {
		return dataLoader;
	}
	
	public void setDataLoader(DataLoader<T> dataLoader) {
		unload();
		this.dataLoader = dataLoader;
	}
	
	public void reload() {
		unload();
		load();
	}
	
	public void load() {
		if (!isLoaded())
			data = dataLoader.load();
	}
	
	public void unload() {
		if (isLoaded()) {
			dataLoader.unload(data);
			data = null;
		}
	}
	
	public boolean isLoaded() {
		// Null data means unloaded, so a loader that returns null is called again on every get.
		return (data != null);
	}
	
	public Resource<T> clone() {
		// The copy shares the loader but not the data and starts lazy.
		return new Resource<T>(dataLoader);
	}
}
