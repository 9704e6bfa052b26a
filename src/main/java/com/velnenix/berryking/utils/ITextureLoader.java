/*
 * Loads texture regions by asset name, either whole or split into a cols-by-rows tile grid, and
 * releases them through unload.
 */
package com.velnenix.berryking.utils;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public interface ITextureLoader {

    TextureRegion getTexture(String assetName);

    TiledTextureRegion getTiledTexture(String assetName, int cols, int rows);

    void unload();

}
