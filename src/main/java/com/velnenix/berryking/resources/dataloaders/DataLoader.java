package com.velnenix.berryking.resources.dataloaders;

/**
 * Structural unit which supposed to load certain resource
 */
public abstract class DataLoader<T> {

   /**
    * Loads certain resource
    *
    * @return created resource
    */
   public abstract T load();

   /**
    * Returns some metadata of the resource to be loaded
    */
   public Object getMetaData() {
      // By default there is no metadata, so callers must accept null.
      return null;
   }

   /**
    * Does nothing by default. Override it to release what load() created.
    */
   public void unload(T resource) {
   }
}
