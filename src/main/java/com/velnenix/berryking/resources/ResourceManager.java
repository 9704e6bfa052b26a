package com.velnenix.berryking.resources;

import com.velnenix.berryking.resources.dataloaders.DataLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Keeps resources by key in declaration order; each loads on its first request. Methods are
 * synchronized because declarations load on an AsyncTask thread while the update thread reads.
 */
public class ResourceManager<K> implements IResourceManager<K> {

	private final BaseGameActivity activity;
	private final ArrayList<K> keys = new ArrayList<K>();
	private final HashMap<K, Resource<?>> resources = new HashMap<K, Resource<?>>();

	public ResourceManager(BaseGameActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized void add(K key, DataLoader dataLoader) {
		Resource resource = resources.get(key);
		if (resource != null) {
			// Declaring a key again keeps its place and unloads the old data first.
			resource.setDataLoader(dataLoader);
		} else {
			keys.add(key);
			resources.put(key, new Resource(dataLoader));
		}
	}

	/**
	 * Null for a key this manager does not hold.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public synchronized <T> Resource<T> get(K key) {
		return (Resource<T>) resources.get(key);
	}

	@Override
	public synchronized <T> T getResourceValue(K key) {
		Resource<T> resource = get(key);
		return resource == null ? null : resource.get();
	}

	@Override
	public synchronized <T> Resource<T> getResourceFromIndex(int index) {
		return get(keys.get(index));
	}

	@Override
	public synchronized K getKeyFromIndex(int index) {
		return keys.get(index);
	}

	@Override
	public synchronized int getResourcesCount() {
		return keys.size();
	}

	/**
	 * Declarations stay, so every resource can load again on its next request.
	 */
	@Override
	public synchronized void unloadAll() {
		for (Resource<?> resource : resources.values()) {
			resource.unload();
		}
	}

	@Override
	public BaseGameActivity getActivity() {
		return activity;
	}
}
