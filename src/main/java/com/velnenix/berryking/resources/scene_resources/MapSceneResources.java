/*
 * Registers, under string keys, the fonts, sounds and images the map scene needs, all through the
 * base builder's helpers called from declareResources. Fonts and sounds name their own files,
 * while every image is a region cut from one texture atlas whose key is held in ATLAS, so the
 * atlas is declared before any region lookup. Numbered groups are built in loops that append the
 * same counter to both the key and the file name, which keeps each key in step with its picture.
 * Tiled regions pass two extra counts that split one picture into frames served under a single
 * key.
 */
package com.velnenix.berryking.resources.scene_resources;

import com.velnenix.berryking.resources.AndengineResourceBuilder;
import com.velnenix.berryking.resources.IResourceManager;

/**
 * Resources of the map scene, its HUD and the dialogs opened from the map.
 */
public class MapSceneResources extends AndengineResourceBuilder {

	/**
	 * Key the atlas file is declared under and that every region lookup in declareResources
	 * passes, so the declaration and all lookups always name the same atlas.
	 */
	private static final String ATLAS = "MapSceneAtlas";

	public MapSceneResources(IResourceManager<String> resourceManager) {
		super(resourceManager);
	}

	/**
	 * Only declares entries: each call hands a key and a source to the base builder, and every
	 * region names the atlas entry declared earlier in this same method.
	 */
	@Override
	public void declareResources() {
		// Both faces are declared at size 24, so another size of either face needs a separate call
		// with its own key.
		font("RodeoFont24", "Rodeo.ttf", 24);
		font("Grobold24", "Grobold.ttf", 24);

		// Sounds are separate mp3 files under sounds/ and do not go through the atlas.
		sound("SoundBirds", "sounds/birds.mp3");
		sound("SoundCloudsPopUp", "sounds/clouds_pop_up.mp3");
		sound("SoundZoomOut", "sounds/zoom_out.mp3");
		sound("SoundCash", "sounds/cash.mp3");
		sound("SoundItemBuy", "sounds/item_buy.mp3");
		sound("SoundRefillEnergy", "sounds/refill_energy.mp3");
		sound("SoundWheelSpinning", "sounds/wheel_spinning.mp3");
		sound("SoundWheelReward", "sounds/wheel_reward.mp3");

		// Comes before every getFromAtlas call below, since each of those regions names this atlas
		// by its key.
		textureAtlas(ATLAS, "map_scene/map_scene.atlas");

		// Background sections, 480x479 each, stacked upwards from MapSection0.
		for (int i = 0; i <= 8; i++) {
			// With i from 0 to 8 this yields nine keys, MapSection0 to MapSection8, read from
			// sections/0.png to sections/8.png; another section needs a higher bound and the
			// matching picture in the atlas.
			resource("MapSection" + i, textureRegion().getFromAtlas(ATLAS, "sections/" + i + ".png"));
		}
		// These three pictures sit at the atlas root rather than in a subfolder.
		resource("FogOfWar", textureRegion().getFromAtlas(ATLAS, "fog_of_war.png"));
		resource("Aircraft", textureRegion().getFromAtlas(ATLAS, "aircraft.png"));
		resource("LoadingCharacter", textureRegion().getFromAtlas(ATLAS, "loading_character.png"));

		// Location pictures are twice their drawn size, since MapScene places the location
		// animations in texture pixels.
		resource("TreeLocation", textureRegion().getFromAtlas(ATLAS, "locations/tree.png"));
		resource("QuarryLocation", textureRegion().getFromAtlas(ATLAS, "locations/quarry.png"));
		resource("CherryLocation", textureRegion().getFromAtlas(ATLAS, "locations/cherry.png"));
		resource("WaterfallLocation", textureRegion().getFromAtlas(ATLAS, "locations/waterfall.png"));
		resource("ShipLocation", textureRegion().getFromAtlas(ATLAS, "locations/ship.png"));
		resource("RockLocation", textureRegion().getFromAtlas(ATLAS, "locations/rock.png"));
		resource("FruitLocation", textureRegion().getFromAtlas(ATLAS, "locations/fruit.png"));
		resource("CastleLocation", textureRegion().getFromAtlas(ATLAS, "locations/castle.png"));
		resource("RobotLocation", textureRegion().getFromAtlas(ATLAS, "locations/robot.png"));
		resource("TotemLocation", textureRegion().getFromAtlas(ATLAS, "locations/totem.png"));
		resource("VortexLocation", textureRegion().getFromAtlas(ATLAS, "locations/vortex.png"));
		resource("WisdomTreeLocation", textureRegion().getFromAtlas(ATLAS, "locations/wisdom_tree.png"));
		resource("MushroomHouseLocation", textureRegion().getFromAtlas(ATLAS, "locations/mushroom_house.png"));
		resource("FruitSanctuaryLocation", textureRegion().getFromAtlas(ATLAS, "locations/fruit_sanctuary.png"));

		// Each pass declares one frame of five groups, so i = 2 gives LocationLockedCloud2 from
		// locked_cloud2.png, then RandomCloud2, RandomCloudShadow2, MineLight2 and ShipBerry2;
		// three passes make fifteen keys, numbered from 1, not 0.
		for (int i = 1; i <= 3; i++) {
			resource("LocationLockedCloud" + i, textureRegion().getFromAtlas(ATLAS, "locked_cloud" + i + ".png"));
			resource("RandomCloud" + i, textureRegion().getFromAtlas(ATLAS, "clouds/cloud" + i + ".png"));
			resource("RandomCloudShadow" + i, textureRegion().getFromAtlas(ATLAS, "clouds/shadow" + i + ".png"));
			resource("MineLight" + i, textureRegion().getFromAtlas(ATLAS, "location_fx/mine_light" + i + ".png"));
			resource("ShipBerry" + i, textureRegion().getFromAtlas(ATLAS, "location_fx/ship_berry" + i + ".png"));
		}
		// Declared outside the loop, so LocationLock is a key of its own despite sharing a prefix
		// with the numbered LocationLockedCloud keys.
		resource("LocationLock", textureRegion().getFromAtlas(ATLAS, "lock.png"));
		resource("LocationStarsBar", textureRegion().getFromAtlas(ATLAS, "stars_bar.png"));
		resource("LocationAllStars", textureRegion().getFromAtlas(ATLAS, "all_stars.png"));

		// Location animations
		for (int i = 1; i <= 2; i++) {
			// Two frames per animation, with keys ending in 1 and 2; for example BigWaterfall1
			// comes from waterfall/big1.png.
			resource("WaterfallHotspot" + i, textureRegion().getFromAtlas(ATLAS, "waterfall/hotspot" + i + ".png"));
			resource("BigWaterfall" + i, textureRegion().getFromAtlas(ATLAS, "waterfall/big" + i + ".png"));
			resource("SmallWaterfall" + i, textureRegion().getFromAtlas(ATLAS, "waterfall/small" + i + ".png"));
			resource("MagicWaterfallFrame" + i, textureRegion().getFromAtlas(ATLAS, "location_fx/magic_waterfall" + i + ".png"));
			resource("LianaRocks" + i, textureRegion().getFromAtlas(ATLAS, "location_fx/liana_rocks" + i + ".png"));
			resource("GolemGlow" + i, textureRegion().getFromAtlas(ATLAS, "location_fx/golem_glow" + i + ".png"));
		}
		// Five frames for each of the two river flows: RiverFlow1 to RiverFlow5 and
		// UpperRiverFlow1 to UpperRiverFlow5.
		for (int i = 1; i <= 5; i++) {
			resource("RiverFlow" + i, textureRegion().getFromAtlas(ATLAS, "river/flow" + i + ".png"));
			resource("UpperRiverFlow" + i, textureRegion().getFromAtlas(ATLAS, "river/upper_flow" + i + ".png"));
		}
		resource("WaterfallHighlight", textureRegion().getFromAtlas(ATLAS, "waterfall/highlight.png"));
		resource("TreeHouseApple", textureRegion().getFromAtlas(ATLAS, "location_fx/apple.png"));
		resource("CherryGlow", textureRegion().getFromAtlas(ATLAS, "location_fx/cherry_glow.png"));
		resource("PeachTowerFruit", textureRegion().getFromAtlas(ATLAS, "location_fx/peach.png"));
		resource("TotemGlow", textureRegion().getFromAtlas(ATLAS, "location_fx/totem_glow.png"));

		// Read by MapScene and LocationView but never drawn.
		resource("StarsCountAllStars", textureRegion().getFromAtlas(ATLAS, "unused/stars_count_all.png"));
		resource("StarsCountBar", textureRegion().getFromAtlas(ATLAS, "unused/stars_count_bar.png"));
		resource("StarsCountStar", textureRegion().getFromAtlas(ATLAS, "unused/stars_count_star.png"));
		resource("InlocationCloud", textureRegion().getFromAtlas(ATLAS, "unused/inlocation_cloud.png"));
		resource("InlocationLockedCloud", textureRegion().getFromAtlas(ATLAS, "unused/inlocation_locked_cloud.png"));
		resource("ShiningCloud", textureRegion().getFromAtlas(ATLAS, "unused/shining_cloud.png"));
		// The numeric suffix, LocationStars0 to LocationStars3, keeps these four keys distinct
		// from the tiled LocationStars region declared further down.
		for (int i = 0; i <= 3; i++) {
			resource("LocationStars" + i, textureRegion().getFromAtlas(ATLAS, "unused/location_stars" + i + ".png"));
		}

		// Level clouds; LocationStars has one tile per star count (4 rows of 1).
		resource("LocationCloud", textureRegion().getFromAtlas(ATLAS, "level_cloud.png"));
		resource("LocationCloudLocked", textureRegion().getFromAtlas(ATLAS, "level_cloud_locked.png"));
		resource("LocationStars", tiledTextureRegion().getFromAtlas(ATLAS, "level_stars.png", 4, 1));
		resource("BerrySign", textureRegion().getFromAtlas(ATLAS, "berry_sign.png"));
		resource("BerrySignInactive", textureRegion().getFromAtlas(ATLAS, "berry_sign_inactive.png"));

		// HUD; PlusBtn tile 0 = full, 1 = refill; TimeDigits tile index = digit.
		resource("CoinsBar", textureRegion().getFromAtlas(ATLAS, "hud/coins_bar.png"));
		resource("EnergyBar", textureRegion().getFromAtlas(ATLAS, "hud/energy_bar.png"));
		// Both states share one key, so switching between full and refill means changing the tile
		// index, not looking up another region.
		resource("PlusBtn", tiledTextureRegion().getFromAtlas(ATLAS, "hud/plus_btn.png", 1, 2));
		// Ten tiles, so a valid index runs from 0 to 9, one per decimal digit.
		resource("TimeDigits", tiledTextureRegion().getFromAtlas(ATLAS, "hud/time_digits.png", 1, 10));
		resource("ColonSymbol", textureRegion().getFromAtlas(ATLAS, "hud/colon.png"));
		resource("PlusOneText", textureRegion().getFromAtlas(ATLAS, "hud/plus_one.png"));
		resource("Magnifier", textureRegion().getFromAtlas(ATLAS, "hud/magnifier.png"));
		resource("SettingsBtn", textureRegion().getFromAtlas(ATLAS, "hud/settings_btn.png"));
		resource("FortuneWheelBtnBack", textureRegion().getFromAtlas(ATLAS, "hud/wheel_btn_back.png"));
		resource("FortuneWheelBtn", textureRegion().getFromAtlas(ATLAS, "hud/wheel_btn.png"));

		// Level start dialog
		resource("BerryIcon", textureRegion().getFromAtlas(ATLAS, "popup/berry_icon.png"));
		resource("BerriesIcon", textureRegion().getFromAtlas(ATLAS, "popup/berries_icon.png"));
		resource("PopupLevelTypePanel", textureRegion().getFromAtlas(ATLAS, "popup/level_type_panel.png"));
		resource("PopupBtnPlay", textureRegion().getFromAtlas(ATLAS, "popup/play.png"));
		resource("PlayModeNormalTab", textureRegion().getFromAtlas(ATLAS, "popup/normal_tab.png"));
		resource("PlayModeAdvancedTab", textureRegion().getFromAtlas(ATLAS, "popup/advanced_tab.png"));
		resource("PlayModeTabsShadow", textureRegion().getFromAtlas(ATLAS, "popup/tabs_shadow.png"));
		resource("PopupBoostBack", textureRegion().getFromAtlas(ATLAS, "popup/boost_back.png"));
		resource("PopupBoostBackSelected", textureRegion().getFromAtlas(ATLAS, "popup/boost_back_selected.png"));
		resource("PopupBoosterLocked", textureRegion().getFromAtlas(ATLAS, "popup/booster_locked.png"));

		// Locked location, coming soon, acorn shop and energy dialogs
		resource("PopupTitleOhDarn", textureRegion().getFromAtlas(ATLAS, "popup/oh_darn.png"));
		resource("PopupTitleComingSoon", textureRegion().getFromAtlas(ATLAS, "popup/coming_soon.png"));
		resource("PopupBtnOk", textureRegion().getFromAtlas(ATLAS, "popup/ok.png"));
		resource("PopupAcornsBuyPanel", textureRegion().getFromAtlas(ATLAS, "popup/acorns_buy_panel.png"));
		resource("PopupAcornsBuyTab", textureRegion().getFromAtlas(ATLAS, "popup/acorns_buy_tab.png"));
		resource("PopupAcornsTitle", textureRegion().getFromAtlas(ATLAS, "popup/acorns_title.png"));
		resource("PopupBtnBuyAcorns", textureRegion().getFromAtlas(ATLAS, "popup/buy_acorns.png"));
		resource("PopupEnergyTitle", textureRegion().getFromAtlas(ATLAS, "popup/energy_title.png"));
		resource("PopupBtnRefill", textureRegion().getFromAtlas(ATLAS, "popup/refill.png"));
		// Taken from the atlas root, not from popup/ like the dialog pictures around it.
		resource("WaterIconBig", textureRegion().getFromAtlas(ATLAS, "water_icon_big.png"));

		// Wheel of fortune
		resource("BtnClear", textureRegion().getFromAtlas(ATLAS, "popup/btn_clear.png"));
		resource("PopupSpinLabel", textureRegion().getFromAtlas(ATLAS, "popup/spin_label.png"));
		resource("PopupYouWonLabel", textureRegion().getFromAtlas(ATLAS, "popup/you_won.png"));
		resource("PopupBtnGetReward", textureRegion().getFromAtlas(ATLAS, "popup/get_reward.png"));
		// Each part of the wheel is its own region under wheel/ with its own key, rather than one
		// combined picture.
		resource("FortuneWheel", textureRegion().getFromAtlas(ATLAS, "wheel/wheel.png"));
		resource("FortuneWheelShadow", textureRegion().getFromAtlas(ATLAS, "wheel/shadow.png"));
		resource("FortuneWheelAxis", textureRegion().getFromAtlas(ATLAS, "wheel/axis.png"));
		resource("FortuneWheelLeafs", textureRegion().getFromAtlas(ATLAS, "wheel/leafs.png"));
		resource("FortuneWheelPointer", textureRegion().getFromAtlas(ATLAS, "wheel/pointer.png"));
		resource("FortuneWheelSpinNow", textureRegion().getFromAtlas(ATLAS, "wheel/spin_now.png"));
		resource("FortuneWheelRespinIcon", textureRegion().getFromAtlas(ATLAS, "wheel/respin.png"));
		resource("FortuneWheelLightRed", textureRegion().getFromAtlas(ATLAS, "wheel/light_red.png"));
		resource("FortuneWheelLightGreen", textureRegion().getFromAtlas(ATLAS, "wheel/light_green.png"));
		resource("FortuneWheelLightBlue", textureRegion().getFromAtlas(ATLAS, "wheel/light_blue.png"));
	}
}
