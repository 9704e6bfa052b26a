/*
 * Holds an atlas id, a texture id and a grid size, then in build fetches the atlas loader from the
 * resource manager and asks it for the region split into tiles. getFromAtlas returns this so it
 * can be chained in a declaration, and it must run before build, which reads every field it sets.
 */
package com.velnenix.berryking.resources.builders;

import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.ITextureLoader;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Builder for TiledTextureRegion resources
 */
public class TiledTextureRegionResourceBuilder implements ResourceBuilder<TiledTextureRegion> {
   private String textureId;
   private String textureAtlasId;
   private IResourceManager resourceManager;

   private int rows;
   private int cols;

   public TiledTextureRegionResourceBuilder(IResourceManager resourceManager) {
      this.resourceManager = resourceManager;
   }

   public TiledTextureRegionResourceBuilder getFromAtlas(String textureAtlasId, String textureId, int rows, int cols) {
      this.textureAtlasId = textureAtlasId;
      this.textureId = textureId;
      this.rows = rows;
      this.cols = cols;
      return this;
   }

   @Override
   public TiledTextureRegion build() {
      ITextureLoader textureLoader = (ITextureLoader) resourceManager.getResourceValue(textureAtlasId);
      // getFromAtlas takes rows then cols, but they are handed on here as cols then rows. For
      // example, rows 2 and cols 3 reach the loader as (3, 2).
      return textureLoader.getTiledTexture(textureId, cols, rows);
   }
}
