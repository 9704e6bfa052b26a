package com.velnenix.berryking.resources;

/**
 * A manager that falls back to its parent for keys it does not hold. Count, index access and
 * unloadAll cover only its own resources.
 */
public class ResourceManagerChild<K> extends ResourceManager<K> {

	private final IResourceManager<K> parent;

	public ResourceManagerChild(IResourceManager<K> parent) {
		super(parent.getActivity());
		this.parent = parent;
	}

	@Override
	public synchronized <T> Resource<T> get(K key) {
		Resource<T> resource = super.get(key);
		return resource != null ? resource : parent.<T>get(key);
	}

	/**
	 * A parent's resource loads through the parent, under the parent's lock.
	 */
	@Override
	public synchronized <T> T getResourceValue(K key) {
		Resource<T> resource = super.get(key);
		return resource != null ? resource.get() : parent.<T>getResourceValue(key);
	}
}
