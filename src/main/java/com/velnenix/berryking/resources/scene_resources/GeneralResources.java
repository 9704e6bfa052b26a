/*
 * Declares, under fixed string keys, five fonts, one sound, one texture atlas with the regions cut
 * from it, and one standalone texture. The atlas comes first, ahead of every region that names it.
 * Each region is found by its file path inside that atlas, and the tiled ones add two grid numbers
 * after the path. The overlay cover at the end is the only image declared as its own texture
 * rather than as an atlas region. Other code looks each entry up by its key, so a key renamed here
 * must be renamed at every lookup.
 */
package com.velnenix.berryking.resources.scene_resources;

import com.velnenix.berryking.resources.AndengineResourceBuilder;
import com.velnenix.berryking.resources.IResourceManager;

/**
 * Resources both scenes read through the root manager: fonts, the tap sound and the shared dialog,
 * booster and level-type art.
 */
public class GeneralResources extends AndengineResourceBuilder {

	/**
	 * Key of the shared atlas, declared from general/general.atlas; every getFromAtlas call below
	 * passes it to name the atlas the region comes from.
	 */
	private static final String ATLAS = "GeneralAtlas";

	/**
	 * Takes a manager keyed by strings, the key type every declaration below uses.
	 */
	public GeneralResources(IResourceManager<String> resourceManager) {
		super(resourceManager);
	}

	@Override
	public void declareResources() {
		// The GameScene constructor reads these four through the root manager.
		font("PoetsenFont24", "Poetsen.ttf", 24);
		// Poetsen.ttf is declared twice, at sizes 24 and 32, under separate keys, so each size is
		// its own entry.
		font("PoetsenFont32", "Poetsen.ttf", 32);
		font("RodeoFont32", "Rodeo.ttf", 32);
		font("Megalopolis32", "Megalopolis.ttf", 32);
		font("Grobold32", "Grobold.ttf", 32);

		sound("SoundTap", "sounds/tap.mp3");

		// Declared before the regions below, all of which name it through ATLAS.
		textureAtlas(ATLAS, "general/general.atlas");

		// The three acorn icon sizes come from separate image files, not one image scaled, so each
		// size has its own key.
		resource("AcornIcon", textureRegion().getFromAtlas(ATLAS, "acorn_icon.png"));
		resource("AcornIconBig", textureRegion().getFromAtlas(ATLAS, "acorn_icon_big.png"));
		resource("AcornIconXBig", textureRegion().getFromAtlas(ATLAS, "acorn_icon_xbig.png"));
		resource("WaterDropIcon", textureRegion().getFromAtlas(ATLAS, "water_drop_icon.png"));
		resource("ClockIcon", textureRegion().getFromAtlas(ATLAS, "clock_icon.png"));

		// Booster icons share the boosters/ folder of the atlas, and BoosterLocked and
		// BoosterPriceBar come from that folder too.
		resource("BoosterIconDetonator", textureRegion().getFromAtlas(ATLAS, "boosters/detonator.png"));
		resource("BoosterIconJewel", textureRegion().getFromAtlas(ATLAS, "boosters/jewel.png"));
		resource("BoosterIconShuffle", textureRegion().getFromAtlas(ATLAS, "boosters/shuffle.png"));
		resource("BoosterIconBomb", textureRegion().getFromAtlas(ATLAS, "boosters/bomb.png"));
		resource("BoosterIconDiamond", textureRegion().getFromAtlas(ATLAS, "boosters/diamond.png"));
		resource("BoosterIconBrokenGlass", textureRegion().getFromAtlas(ATLAS, "boosters/broken_glass.png"));
		resource("BoosterIconDirtBlaster", textureRegion().getFromAtlas(ATLAS, "boosters/dirt_blaster.png"));
		resource("BoosterIconButterflyNet", textureRegion().getFromAtlas(ATLAS, "boosters/butterfly_net.png"));
		resource("BoosterLocked", textureRegion().getFromAtlas(ATLAS, "boosters/locked.png"));
		resource("BoosterPriceBar", textureRegion().getFromAtlas(ATLAS, "boosters/price_bar.png"));

		// Goal icons on the level clouds, the goal banner and the level start dialog.
		resource("ScoreLevelIcon", textureRegion().getFromAtlas(ATLAS, "level_icons/score.png"));
		resource("IceLevelIcon", textureRegion().getFromAtlas(ATLAS, "level_icons/ice.png"));
		resource("DirtLevelIcon", textureRegion().getFromAtlas(ATLAS, "level_icons/dirt.png"));
		// Each level type has a plain image and a _time image, giving six keys for three kinds.
		resource("LevelTypeScore", textureRegion().getFromAtlas(ATLAS, "level_types/score.png"));
		resource("LevelTypeScoreTime", textureRegion().getFromAtlas(ATLAS, "level_types/score_time.png"));
		resource("LevelTypeGlass", textureRegion().getFromAtlas(ATLAS, "level_types/glass.png"));
		resource("LevelTypeGlassTime", textureRegion().getFromAtlas(ATLAS, "level_types/glass_time.png"));
		resource("LevelTypeDirt", textureRegion().getFromAtlas(ATLAS, "level_types/dirt.png"));
		resource("LevelTypeDirtTime", textureRegion().getFromAtlas(ATLAS, "level_types/dirt_time.png"));

		// Tile index = digit (1 row of 10) and number of stars (4 rows of 1).
		resource("CustomDigits", tiledTextureRegion().getFromAtlas(ATLAS, "custom_digits.png", 1, 10));
		// Four tiles let tile index 0 to 3 stand for zero to three stars, so an index above 3 has
		// no tile.
		resource("ThreeStars", tiledTextureRegion().getFromAtlas(ATLAS, "three_stars.png", 4, 1));

		// Dialogs
		resource("PopupBackground", textureRegion().getFromAtlas(ATLAS, "popup/background.png"));
		resource("PopupCloseBtn", textureRegion().getFromAtlas(ATLAS, "popup/close.png"));
		resource("PopupLabelLevel", textureRegion().getFromAtlas(ATLAS, "popup/label_level.png"));
		resource("PopupLeafsBig", textureRegion().getFromAtlas(ATLAS, "popup/leafs_big.png"));
		resource("PopupLeafsMedium", textureRegion().getFromAtlas(ATLAS, "popup/leafs_medium.png"));
		resource("PopupLeafsSmall", textureRegion().getFromAtlas(ATLAS, "popup/leafs_small.png"));
		resource("PopupAcornTab", textureRegion().getFromAtlas(ATLAS, "popup/acorn_tab.png"));
		resource("PopupBtnBuyAcorns2", textureRegion().getFromAtlas(ATLAS, "popup/buy_acorns2.png"));
		resource("PopupTitleNotEnoughAcorns", textureRegion().getFromAtlas(ATLAS, "popup/not_enough_acorns.png"));
		// MessageContainer sits at the atlas root, outside the popup folder, though it is declared
		// with the dialog art.
		resource("MessageContainer", textureRegion().getFromAtlas(ATLAS, "message_container.png"));

		// Settings dialog art: a title and a separator, one label each for sounds, music, hints
		// and push, and a switch with its slider.
		resource("PopupSettingsTitle", textureRegion().getFromAtlas(ATLAS, "popup/settings_title.png"));
		resource("PopupSettingsSeparator", textureRegion().getFromAtlas(ATLAS, "popup/settings_separator.png"));
		resource("PopupSettingsSounds", textureRegion().getFromAtlas(ATLAS, "popup/settings_sounds.png"));
		resource("PopupSettingsMusic", textureRegion().getFromAtlas(ATLAS, "popup/settings_music.png"));
		resource("PopupSettingsHints", textureRegion().getFromAtlas(ATLAS, "popup/settings_hints.png"));
		resource("PopupSettingsPush", textureRegion().getFromAtlas(ATLAS, "popup/settings_push.png"));
		resource("PopupSettingsSwitch", textureRegion().getFromAtlas(ATLAS, "popup/settings_switch.png"));
		resource("PopupSettingsSlider", textureRegion().getFromAtlas(ATLAS, "popup/settings_slider.png"));

		// Level4GameScene hands the root manager to its tutorial layer, so this cover lives here.
		texture("TutorialOverlayBack", "general/tutorial_overlay.png");
	}
}
