/*
 * Declares the assets the preload scene reads by string key through the resource manager. A
 * texture atlas and a standalone background texture come first, then five regions (four
 * progress-bar pieces and the logo) are taken from that atlas by file name, plus one music track.
 * The regions find the atlas through the same "PreloaderTextureAtlas" key it is registered under,
 * so renaming one means renaming the other.
 */
package com.velnenix.berryking.resources.scene_resources;

import com.velnenix.berryking.resources.AndengineResourceBuilder;
import com.velnenix.berryking.resources.IResourceManager;

public class PreloadSceneResources extends AndengineResourceBuilder {

	public PreloadSceneResources(IResourceManager<String> resourceManager) {
		super(resourceManager);
	}

	@Override
	public void declareResources() {
		textureAtlas("PreloaderTextureAtlas", "preload_scene/preloadScene.atlas");
		texture("PreloaderBackground", "preload_scene/background.png");
		// These keys must match the ones PreloadScene passes to getResourceValue and casts to
		// TextureRegion.
		resource("ProgressBarBackground", textureRegion().getFromAtlas("PreloaderTextureAtlas", "progress_bar_background.png"));
		resource("ProgressBarLeft", textureRegion().getFromAtlas("PreloaderTextureAtlas", "progress_bar_left.png"));
		resource("ProgressBarMiddle", textureRegion().getFromAtlas("PreloaderTextureAtlas", "progress_bar_center.png"));
		resource("ProgressBarRight", textureRegion().getFromAtlas("PreloaderTextureAtlas", "progress_bar_right.png"));
		resource("CompanyLogo", textureRegion().getFromAtlas("PreloaderTextureAtlas", "logo.png"));
		music("MusicBackgroundTheme", "sounds/jewel_map_theme.ogg", 0.5f, true);
	}
}
