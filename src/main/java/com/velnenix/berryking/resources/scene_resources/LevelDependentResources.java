package com.velnenix.berryking.resources.scene_resources;

import com.velnenix.berryking.resources.AndengineResourceBuilder;
import com.velnenix.berryking.resources.IResourceManager;

/**
 * Resources only a level's own child manager serves. Nothing loads before a level asks for it,
 * and leaving the level unloads them.
 */
public class LevelDependentResources extends AndengineResourceBuilder {

	public LevelDependentResources(IResourceManager<String> resourceManager) {
		super(resourceManager);
	}

	@Override
	public void declareResources() {
		// One theme per location type (0 to 3).
		for (int i = 1; i <= 4; i++) {
			music("MusicBackgroundTheme" + i, "sounds/game_theme" + i + ".ogg", 0.5f, true);
		}

		// Teleport ends: one row of four 59x59 frames.
		tiledTexture("EntrancePortal", "level/entrance_portal.png", 1, 4);
		tiledTexture("ExitPortal", "level/exit_portal.png", 1, 4);

		// Covers of the Level21GameScene and Level71GameScene tutorials.
		texture("Tutorial9OverlayBack", "level/tutorial9_overlay.png");
		texture("Tutorial9OverlayBack2", "level/tutorial9_overlay2.png");
		texture("Tutorial31OverlayBackLeftPart", "level/tutorial31_overlay_left.png");
		texture("Tutorial31OverlayBackRightPart", "level/tutorial31_overlay_right.png");
	}
}
