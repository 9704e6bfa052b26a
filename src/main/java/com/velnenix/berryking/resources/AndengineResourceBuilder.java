/*
 * Registers named, lazily created game assets with an IResourceManager: each method wraps the
 * creation and release of one asset kind in a DataLoader and adds it under a key, so nothing is
 * built until that loader runs. Textures, tiled textures, fonts, music and sounds come from the
 * activity's assets and are handed to the engine's texture, font, music and sound managers on
 * load. The texture methods read the image size up front and round it up to powers of two for the
 * atlas.
 */
package com.velnenix.berryking.resources;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.velnenix.berryking.resources.builders.ResourceBuilder;
import com.velnenix.berryking.resources.builders.TextureRegionResourceBuilder;
import com.velnenix.berryking.resources.builders.TiledTextureRegionResourceBuilder;
import com.velnenix.berryking.resources.dataloaders.DataLoader;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.utils.TextureLoader;
import com.velnenix.berryking.vo.Constants;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.StreamUtils;

public class AndengineResourceBuilder {
    public static final String TAG = "AndengineResourceBuilder";

    /**
     * Target of every add call and source of the activity whose assets and engine managers the
     * loaders use.
     */
    protected IResourceManager<String> resourceManager;

    public AndengineResourceBuilder(IResourceManager<String> resourceManager) {
        this.resourceManager = resourceManager;
    }

    /**
     * Does nothing here; a subclass can override it to make its own add calls.
     */
    public void declareResources() {}

    public void textureAtlas(final String key, final String file) {
        textureAtlas(key, file, BitmapTexture.BitmapTextureFormat.RGBA_8888);
    }

    /**
     * The loader builds a TextureLoader for the file with the given format and calls its unload on
     * release.
     */
    public void textureAtlas(final String key, final String file, final BitmapTexture.BitmapTextureFormat textureFormat ) {
        resourceManager.add(key, new DataLoader<TextureLoader>() {
            @Override
            public TextureLoader load() {
                return new TextureLoader(file, resourceManager.getActivity(), textureFormat);
            }

            @Override
            public void unload(TextureLoader texture) {
                texture.unload();
            }
        });
    }

    public void font(final String key, final String fontFile, final float fontSize) {
        resourceManager.add(key, new DataLoader<Font>() {
            @Override
            public Font load() {
                // The asset base path is static, so it is set again on every load before the font
                // file is read.
                FontFactory.setAssetBasePath("fonts/");
                // The atlas is 512 wide and as tall as the next power of two at or above
                // StagePosition.applyH(256f).
                BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(512, MathUtils.nextPowerOfTwo(StagePosition.applyH(256f)), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                Font font = FontFactory.createFromAsset(fontTexture, resourceManager.getActivity(), fontFile, fontSize, true, Color.WHITE);
                // The font is registered with the font manager and its atlas loaded into the
                // texture manager.
                resourceManager.getActivity().getEngine().getFontManager().loadFont(font);
                resourceManager.getActivity().getTextureManager().loadTexture(fontTexture);
                return font;
            }

            @Override
            public void unload(Font font) {
                // Release unloads only the atlas texture; nothing here removes the font from the
                // font manager.
                resourceManager.getActivity().getTextureManager().unloadTexture(font.getTexture());
            }
        });
    }

    public void texture(final String key, final String file) {
        texture(key, file, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    }

    public void texture(final String key, final String file, TextureOptions options) {
        texture(key, file, BitmapTexture.BitmapTextureFormat.RGBA_8888, options);
    }

    /**
     * Reads only the image bounds now, so the atlas size is fixed when the resource is declared,
     * while the texture itself is built later on load.
     */
    public void texture(final String key, final String file, final BitmapTexture.BitmapTextureFormat textureFormat, final TextureOptions textureOptions) {
        // Find width and height
        int width = 0;
        int height = 0;

        BitmapFactory.Options bmp_options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeStream fill outWidth and outHeight without decoding
        // pixels.
        bmp_options.inJustDecodeBounds = true;
        InputStream is = null;

        try {
            is = resourceManager.getActivity().getResources().getAssets().open(Constants.ASSETS_PLACEMENT + file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.decodeStream(is, null, bmp_options);
        StreamUtils.close(is);
        // Width and height start at zero, so they take the measured image size.
        width += bmp_options.outWidth;
        height += bmp_options.outHeight;

        // Atlas sides are rounded up to powers of two: a 300 by 200 image gives a 512 by 256
        // atlas.
        width = MathUtils.nextPowerOfTwo(width);
        height = MathUtils.nextPowerOfTwo(height);

        // Final copies let the anonymous loader capture the computed sizes.
        final int texture_width = width;
        final int texture_height = height;

        resourceManager.add(key, new DataLoader<TextureRegion>() {
            @Override
            public TextureRegion load() {
                BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(texture_width, texture_height, textureFormat, textureOptions);
                // These factory settings are static, so each load sets them again before creating
                // the region.
                BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
                BitmapTextureAtlasTextureRegionFactory.setCreateTextureRegionBuffersManaged(true);
                // The image is placed at the atlas's top-left corner and covers the size measured
                // above.
                TextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, resourceManager.getActivity(), file, 0, 0);
                (resourceManager.getActivity().getEngine()).getTextureManager().loadTexture(textureAtlas);
                return textureRegion;
            }

            @Override
            public void unload(TextureRegion texture) {
                (resourceManager.getActivity().getEngine()).getTextureManager().unloadTexture(texture.getTexture());
            }
        });
    }

    /**
     * Defaults to BILINEAR options, unlike texture, which defaults to BILINEAR_PREMULTIPLYALPHA.
     */
    public void tiledTexture(final String key, final String file, int rows, int columns) {
        tiledTexture(key, file, rows, columns, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
    }

    public void tiledTexture(final String key, final String file, int rows, int columns, TextureOptions options) {
        tiledTexture(key, file, rows, columns, BitmapTexture.BitmapTextureFormat.RGBA_8888, options);
    }

    public void tiledTexture(final String key, final String file, final int rows, final int columns, final BitmapTexture.BitmapTextureFormat textureFormat, final TextureOptions textureOptions) {
        // Find width and height
        final BitmapFactory.Options bmp_options = new BitmapFactory.Options();
        bmp_options.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = resourceManager.getActivity().getResources().getAssets().open(Constants.ASSETS_PLACEMENT + file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.decodeStream(is, null, bmp_options);
        StreamUtils.close(is);
        // The unpadded sizes stay in bmp_options for the tiled region built on load.
        final int texture_width = MathUtils.nextPowerOfTwo(bmp_options.outWidth);
        final int texture_height = MathUtils.nextPowerOfTwo(bmp_options.outHeight);

        resourceManager.add(key, new DataLoader<TiledTextureRegion>() {
            @Override
            public TiledTextureRegion load() {
                BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(texture_width, texture_height, textureFormat, textureOptions);
                BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
                BitmapTextureAtlasTextureRegionFactory.setCreateTextureRegionBuffersManaged(true);
                // The returned region is not kept; the call only draws the image into the atlas
                // for the tiled region built next.
                BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, resourceManager.getActivity(), file, 0, 0);
                (resourceManager.getActivity().getEngine()).getTextureManager().loadTexture(textureAtlas);
                // The tiled region spans the real image size, not the padded atlas, and the
                // constructor takes columns before rows.
                return new TiledTextureRegion(textureAtlas, 0, 0, bmp_options.outWidth, bmp_options.outHeight, columns, rows);
            }

            @Override
            public void unload(TiledTextureRegion tiledTexture) {
                (resourceManager.getActivity().getEngine()).getTextureManager().unloadTexture(tiledTexture.getTexture());
            }
        });
    }

    /**
     * Defaults are full volume and no looping.
     */
    public void music(final String key, final String file) {
        music(key, file, 1f, false);
    }

    public void music(final String key, final String file, final float volume) {
        music(key, file, volume, false);
    }

    public void music(final String key, final String file, final boolean looping) {
        music(key, file, 1f, looping);
    }

    public void music(final String key, final String file, final float volume, final boolean looping) {
        resourceManager.add(key, new DataLoader<Music>() {
            @Override
            public Music load() {
                Music music = null;
                try {
                    music = MusicFactory.createMusicFromAsset(resourceManager.getActivity().getEngine().getMusicManager(), resourceManager.getActivity(), file);

                } catch (IOException e) {
                    // A file that cannot be read becomes an unchecked exception, so load never
                    // reaches setLooping with a null music.
                    throw new RuntimeException(e);
                }
                music.setLooping(looping);
                music.setVolume(volume);

                return music;
            }

            @Override
            public void unload(Music music) {
                // Release goes through the engine's music manager that created the object.
                resourceManager.getActivity().getEngine().getMusicManager().release(music);
            }
        });
    }

    public void sound(final String key, final String file) {
        sound(key, file, 1f);
    }

    public void sound(final String key, final String file, final float volume) {
        resourceManager.add(key, new DataLoader<Sound>() {
            @Override
            public Sound load() {
                Sound sound = null;
                try {
                    sound = SoundFactory.createSoundFromAsset(resourceManager.getActivity().getEngine().getSoundManager(), resourceManager.getActivity(), file);
                } catch (IOException e) {
                    // As with music, a read failure is rethrown unchecked before setVolume runs.
                    throw new RuntimeException(e);
                }
                sound.setVolume(volume);
                return sound;
            }

            @Override
            public void unload(Sound sound) {
                resourceManager.getActivity().getEngine().getSoundManager().release(sound);
            }
        });
    }

    /**
     * Returns a new builder bound to the same manager on each call.
     */
    public TextureRegionResourceBuilder textureRegion() {
        return new TextureRegionResourceBuilder(resourceManager);
    }

    public TiledTextureRegionResourceBuilder tiledTextureRegion() {
        return new TiledTextureRegionResourceBuilder(resourceManager);
    }

    /**
     * Wraps an arbitrary ResourceBuilder; only load is overridden, so release follows DataLoader's
     * own unload.
     */
    public void resource(final String key, final ResourceBuilder resourceBuilder) {
        resourceManager.add(key, new DataLoader() {
            @Override
            public Object load() {
                return resourceBuilder.build();
            }
        });
    }

}
