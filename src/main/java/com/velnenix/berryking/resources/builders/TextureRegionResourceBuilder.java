/*
 * Holds an atlas id and a texture id, then in build fetches that atlas from the resource manager
 * and asks its loader for the named region. getFromAtlas returns this so a declaration can chain
 * it, and it must run before build, because build reads both ids it stores.
 */
package com.velnenix.berryking.resources.builders;

import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.ITextureLoader;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Builder for TextureRegion resources
 */
public class TextureRegionResourceBuilder implements ResourceBuilder<TextureRegion> {
   private String textureId;
   private String textureAtlasId;
   private IResourceManager resourceManager;

   public TextureRegionResourceBuilder(IResourceManager resourceManager) {
      this.resourceManager = resourceManager;
   }

   public TextureRegionResourceBuilder getFromAtlas(String textureAtlasId, String textureId) {
      this.textureAtlasId = textureAtlasId;
      this.textureId = textureId;
      return this;
   }

   @Override
   public TextureRegion build() {
      // Whatever the manager returns under textureAtlasId is cast to ITextureLoader, so the id
      // must name a value of that type.
      ITextureLoader textureLoader = (ITextureLoader) resourceManager.getResourceValue(textureAtlasId);
      return textureLoader.getTexture(textureId);
   }
}
