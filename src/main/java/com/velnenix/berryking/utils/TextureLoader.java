/*
 * Builds AndEngine texture atlases and named regions from a text description file in the assets.
 * The constructor reads the file line by line. A line containing a colon names an atlas image; its
 * size is measured without decoding pixels and rounded up to powers of two. The lines that follow
 * record regions (name, x, y, width, height) inside that atlas. After parsing, the atlases are
 * loaded into the engine's texture manager. getTexture and getTiledTexture then look regions up by
 * case-insensitive name, and unload releases the atlases.
 */
package com.velnenix.berryking.utils;

import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.velnenix.berryking.vo.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.MathUtils;

public class TextureLoader implements ITextureLoader {

    /**
     * Sum of parse milliseconds over every TextureLoader constructed, since the field is static.
     */
    private static long parseTime;
    /**
     * Keys are region names in lower case.
     */
    private Map<String, TextureData> texturesMap;
    /**
     * Keyed by the atlas image file name as written in the description file.
     */
    private Map<String, BitmapTextureAtlas> atlasesMap;
    private BaseGameActivity activity;

    public TextureLoader(String filename, BaseGameActivity activity, BitmapTexture.BitmapTextureFormat format) {
        texturesMap = new HashMap<>();
        atlasesMap = new HashMap<>();
        this.activity = activity;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight, so the
        // atlas size is found without decoding the bitmap.
        options.inJustDecodeBounds = true;
        try (InputStream is = activity.getResources().getAssets().open(Constants.ASSETS_PLACEMENT + filename);
             BufferedReader br = new BufferedReader(new InputStreamReader(is), 64)) {
            long timeStart = SystemClock.elapsedRealtime();
            String atlasName = "";
            // Lines with ":" name an atlas image; other lines describe a region in the last named atlas.
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                if (line.contains(":")) {
                    // The atlas file name is the second whitespace-separated token. For example,
                    // "atlas: fruits.png" gives "fruits.png".
                    atlasName = line.split("\\s+")[1];
                    // The image path is resolved against the description file's directory. For
                    // example, description "gfx/game.txt" and atlas "a.png" open "gfx/a.png" under
                    // ASSETS_PLACEMENT.
                    try (InputStream atlasStream = activity.getResources().getAssets().open(Constants.ASSETS_PLACEMENT + new File(filename).getParent() + "/" + atlasName)) {
                        BitmapFactory.decodeStream(atlasStream, null, options);
                    }
                    // Rounding up to powers of two turns a 300x100 image into a 512x128 atlas. The
                    // image is placed at 0,0, so region coordinates stay the same as in the image.
                    int width = MathUtils.nextPowerOfTwo(options.outWidth);
                    int height = MathUtils.nextPowerOfTwo(options.outHeight);
                    BitmapTextureAtlas atlas = new BitmapTextureAtlas(width, height, format, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                    // The factory's base path is static and is set before each createFromAsset;
                    // the asset path passed there is relative to it.
                    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
                    BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, new File(filename).getParent() + "/" + atlasName, 0, 0);
                    atlasesMap.put(atlasName, atlas);
                } else {
                    // Region line format is name x y width height. For example, "Berry 0 64 32 32"
                    // stores key "berry" at (0,64) with size 32x32. A non-numeric field throws
                    // NumberFormatException, which the IOException handler below does not catch.
                    String[] data = line.split("\\s+");
                    String name = data[0];
                    int pX = Integer.valueOf(data[1]);
                    int pY2 = Integer.valueOf(data[2]);
                    int width2 = Integer.valueOf(data[3]);
                    int height2 = Integer.valueOf(data[4]);
                    // Lower-casing here and in the getters makes lookups case-insensitive.
                    name = name.toLowerCase();
                    TextureData td = new TextureData(pX, pY2, width2, height2, atlasName);
                    // A repeated name replaces the earlier entry.
                    texturesMap.put(name, td);
                }
            }
            // Time is added only when the whole file parses without an exception.
            parseTime += SystemClock.elapsedRealtime() - timeStart;
        } catch (IOException e) {
        }
        for (BitmapTextureAtlas atlas : atlasesMap.values()) {
            activity.getEngine().getTextureManager().loadTexture(atlas);
        }

    }

    @Override
    public TextureRegion getTexture(String name) {
        // An unknown name leaves textureData null, so callers must pass names present in the
        // description file.
        TextureData textureData = texturesMap.get(name.toLowerCase());
        // Each call creates a new region object over the shared atlas.
        return new TextureRegion(atlasesMap.get(textureData.atlasName), textureData.pX, textureData.pY, textureData.width, textureData.height);
    }

    @Override
    public TiledTextureRegion getTiledTexture(String name, int x, int y) {
        TextureData textureData = texturesMap.get(name.toLowerCase());
        // x and y are the tile column and row counts into which the region is split.
        return new TiledTextureRegion(atlasesMap.get(textureData.atlasName), textureData.pX, textureData.pY, textureData.width, textureData.height, x, y);
    }

    @Override
    public void unload() {
        for (BitmapTextureAtlas atlas : atlasesMap.values()) {
            // The atlases stay in atlasesMap, so the getters still build regions over them after
            // this call.
            activity.getEngine().getTextureManager().unloadTextures(atlas);
        }
    }

    /**
     * Position and size of one region, plus the name of the atlas that holds it.
     */
    class TextureData {

        String atlasName;
        int height;
        int pX;
        int pY;
        int width;


        TextureData(int pX, int pY, int width, int height, String atlasName) {
            this.pX = pX;
            this.pY = pY;
            this.width = width;
            this.height = height;
            this.atlasName = atlasName;
        }
    }

}
