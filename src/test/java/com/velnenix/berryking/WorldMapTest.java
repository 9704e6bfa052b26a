package com.velnenix.berryking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.model.PlayMode;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.dialogs.Dialog;
import com.velnenix.berryking.objects.mapscene.AvailableLocation;
import com.velnenix.berryking.objects.mapscene.HUDMapScene;
import com.velnenix.berryking.objects.mapscene.Location;
import com.velnenix.berryking.objects.mapscene.LocationView;
import com.velnenix.berryking.objects.mapscene.TransitionLocation;
import com.velnenix.berryking.objects.tutorials.TutorialLayer;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.scenes.gameScenes.tutorials.Level5GameScene;
import com.velnenix.berryking.vo.Constants;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The world map: browsing, opening locations, locked areas, the HUD and the map
 * tutorials, played through the started game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class WorldMapTest {

	private GamePlayer player;

	/**
	 * Saves the given progress (key, value pairs; "LEVEL_STARS_a-b" fills a range), starts the
	 * game and waits for the map.
	 */
	private void start(Object... progress) {
		SharedPreferences.Editor editor = prefs().edit();
		for (int i = 0; i < progress.length; i += 2) {
			String key = (String) progress[i];
			Object value = progress[i + 1];
			if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (key.startsWith("LEVEL_STARS_") && key.contains("-")) {
				String[] range = key.substring(12).split("-");
				for (int level = Integer.parseInt(range[0]); level <= Integer.parseInt(range[1]); level++) {
					editor.putInt("LEVEL_STARS_" + level, (Integer) value);
				}
			} else {
				editor.putInt(key, (Integer) value);
			}
		}
		editor.commit();
		player = new GamePlayer();
		player.waitSeconds(12);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("lsdkjfJewelManiaSAGAsdfks", Context.MODE_PRIVATE);
	}

	private MapScene map() {
		return (MapScene) player.scene();
	}

	private Object mapField(String name) {
		return GamePlayer.field(map(), MapScene.class, name);
	}

	private SmoothCamera camera() {
		return (SmoothCamera) player.activity.getEngine().getCamera();
	}

	private boolean dialogShown(String name) {
		return ((Dialog) mapField(name)).isVisible();
	}

	private String screen() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		player.print(new PrintStream(out, true));
		return out.toString();
	}

	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void browsingTheMapScrollsWithMomentumInsideItsBounds() {
		start();
		assertTrue(player.scene() instanceof MapScene);
		assertEquals(-400, camera().getCenterY(), 1);

		// Dragging the finger down moves the camera up the map by the same distance.
		player.swipe(240, 200, 240, 600);
		float released = camera().getCenterY();
		assertEquals(-800, released, 1);
		player.waitSeconds(1);
		float glided = camera().getCenterY();
		player.waitSeconds(1);
		float later = camera().getCenterY();
		assertTrue("momentum carries on after release", glided < released - 50);
		assertTrue("momentum slows down", later < glided && glided - later < (released - glided) / 2);

		// A touch on an empty spot stops the glide.
		player.tap(460, 400);
		float stopped = camera().getCenterY();
		player.waitSeconds(1);
		assertEquals(stopped, camera().getCenterY(), 0.01);
		assertFalse(dialogShown("lockedLocationDialog"));

		// The camera stays inside the map: its top edge at -4800, its bottom edge at 0.
		for (int i = 0; i < 14; i++) {
			player.swipe(240, 100, 240, 700);
			player.waitSeconds(0.5);
		}
		assertEquals(-4400, camera().getCenterY(), 0.01);
		for (int i = 0; i < 14; i++) {
			player.swipe(240, 700, 240, 100);
			player.waitSeconds(0.5);
		}
		assertEquals(-400, camera().getCenterY(), 0.01);
		assertEquals(240, camera().getCenterX(), 0.01);
	}

	@Test
	public void tappingALocationShowsItsLevelsAndSwipingMovesToTheNextPlayableOne() {
		// 20 stars in Tree House and 20 in Sugar Mine open Volcanic Cherry, where 25 levels reach.
		start("WHEEL_TUTORIAL_COMPLETE", true, "UNLOCKED_LEVELS_NUMBER", 25, "LEVEL_STARS_0-19", 2, "LEVEL_STARS_20", 3);
		player.tap(210, 540);
		player.waitSeconds(3);
		assertTrue((Boolean) mapField("viewingLocation"));
		assertEquals(2, camera().getZoomFactor(), 0.01);
		assertEquals(0, prefs().getInt("LAST_VIEWED_LOCATION", -1));
		String screen = screen();
		assertTrue(screen.contains("text \"Tree House\""));
		assertTrue(screen.contains("sprite Magnifier"));
		assertEquals(10, count(screen, "sprite LocationCloud at"));
		assertEquals(0, count(screen, "sprite LocationCloudLocked"));

		// One long swipe (five times the threshold) moves one location only.
		player.swipe(240, 100, 240, 700);
		player.waitSeconds(3);
		assertEquals(1, prefs().getInt("LAST_VIEWED_LOCATION", -1));
		assertTrue(screen().contains("text \"Sugar Mine\""));

		player.swipe(240, 300, 240, 500);
		player.waitSeconds(3);
		assertEquals(2, prefs().getInt("LAST_VIEWED_LOCATION", -1));
		screen = screen();
		assertTrue(screen.contains("text \"Volcanic Cherry\""));
		assertEquals(5, count(screen, "sprite LocationCloud at"));
		assertEquals(5, count(screen, "sprite LocationCloudLocked"));
		assertTrue(screen.contains("text \"25\"") && !screen.contains("text \"26\""));
		Object[] clouds = (Object[]) GamePlayer.field(mapField("locationView"), LocationView.class, "clouds");
		TiledSprite stars = (TiledSprite) GamePlayer.field(clouds[0], clouds[0].getClass(), "starsSprite");
		assertEquals(3, stars.getCurrentTileIndex());

		// The next location up is not playable: the swipe leaves the view where it is.
		player.swipe(240, 300, 240, 500);
		player.waitSeconds(3);
		assertEquals(2, prefs().getInt("LAST_VIEWED_LOCATION", -1));
		assertTrue(screen().contains("text \"Volcanic Cherry\""));

		// A locked level cloud (level 26) ignores the tap.
		player.tap(417, 438);
		player.waitSeconds(1);
		assertFalse(dialogShown("startLevelDialog"));
	}

	@Test
	public void aLockedAreaTellsHowManyStarsAreMissing() {
		// Level 11 is open but Tree House has 15 of the 20 stars Sugar Mine needs.
		start("WHEEL_TUTORIAL_COMPLETE", true, "UNLOCKED_LEVELS_NUMBER", 11, "LEVEL_STARS_0-4", 3);
		player.tap(120, 150);
		player.waitSeconds(1);
		assertTrue(dialogShown("lockedLocationDialog"));
		assertTrue(screen().contains("text \"You need 5 more stars\\nto unlock this area.\\nPlay previous levels and\\ncollect more stars!\""));
		player.tap(239, 514);
		player.waitSeconds(1);
		assertFalse(dialogShown("lockedLocationDialog"));
		assertFalse((Boolean) mapField("viewingLocation"));

		// A far locked location (Volcanic Cherry, under clouds) does nothing but note its index.
		player.swipe(240, 300, 240, 600);
		player.waitSeconds(3);
		float cherryY = -890 + 40 - (camera().getCenterY() - 400);
		player.tap(327, cherryY);
		player.waitSeconds(1);
		assertEquals(2, GamePlayer.field(null, MapScene.class, "currentLocationIndex"));
		assertFalse(dialogShown("lockedLocationDialog"));
		assertFalse(dialogShown("comingSoonDialog"));
		assertFalse((Boolean) mapField("viewingLocation"));

		// Level 10 won without the stars: its Next button opens the map on Sugar Mine's dialog.
		player.swipe(240, 700, 240, 100);
		player.swipe(240, 700, 240, 100);
		player.waitSeconds(3);
		player.tap(210, 540);
		player.waitSeconds(3);
		player.tap(110, 578);
		player.waitSeconds(1);
		player.tap(239, 272);
		player.waitSeconds(8);
		GameScene level = (GameScene) player.scene();
		level.setNextMapSceneState(MapScene.STATE_NEXT_LEVEL);
		level.setMapScene();
		player.waitSeconds(1);
		assertTrue(dialogShown("lockedLocationDialog"));
		assertTrue(screen().contains("text \"You need 5 more stars\\nto unlock next area."));
	}

	@Test
	public void theMagnifierTakesTheLocationViewBackToTheMap() {
		start();
		player.tap(210, 540);
		player.waitSeconds(3);
		assertTrue((Boolean) mapField("viewingLocation"));
		player.tap(429, 135);
		player.waitSeconds(3);
		assertFalse((Boolean) mapField("viewingLocation"));
		assertEquals(1, camera().getZoomFactor(), 0.01);
		assertFalse(((Entity) mapField("locationView")).isVisible());
		String screen = screen();
		assertFalse(screen.contains("sprite Magnifier"));
		assertFalse(screen.contains("sprite LocationCloud"));
		// The map takes taps again: the same location opens once more.
		player.tap(210, 540);
		player.waitSeconds(3);
		assertTrue((Boolean) mapField("viewingLocation"));
	}

	@Test
	public void theHudShowsAcornsEnergyAndTheRefillCountdown() {
		start("AMOUNT_OF_ENERGY", 0, "AMOUNT_OF_COINS", 45);
		String screen = screen();
		assertTrue(screen.contains("text \"45\""));
		assertTrue(screen.contains("text \"0\""));
		assertTrue(screen.contains("sprite PlusOneText"));
		// +1 in 20:00 at energy 0, less the seconds since the start.
		int shown = countdownSeconds();
		assertTrue(shown > 19 * 60 && shown < 20 * 60);
		assertEquals(player.activity.getEnergyTimerMillis() / 1000.0, shown, 1.1);

		player.waitSeconds(player.activity.getEnergyTimerMillis() / 1000.0 + 1);
		assertEquals(1, player.activity.getModel().getEnergyAmount());
		assertTrue(screen().contains("text \"1\""));
		// The next unit at energy 1 takes 30 minutes.
		shown = countdownSeconds();
		assertTrue(shown > 29 * 60 && shown < 30 * 60);

		// Refilled for 20 acorns: full energy hides the countdown.
		player.tap(340, 36);
		player.waitSeconds(1);
		player.tap(240, 460);
		player.waitSeconds(1);
		assertEquals(7, prefs().getInt("AMOUNT_OF_ENERGY", -1));
		screen = screen();
		assertTrue(screen.contains("text \"25\""));
		assertTrue(screen.contains("text \"7\""));
		assertFalse(screen.contains("sprite PlusOneText"));
		assertFalse(screen.contains("sprite TimeDigits"));
	}

	/** The mm:ss that the HUD's four digit tiles show, in seconds. */
	private int countdownSeconds() {
		HUDMapScene hud = (HUDMapScene) player.hud();
		int[] digits = new int[4];
		String[] names = {"minutes1", "minutes2", "seconds1", "seconds2"};
		for (int i = 0; i < 4; i++) {
			digits[i] = ((TiledSprite) GamePlayer.field(hud, HUDMapScene.class, names[i])).getCurrentTileIndex();
		}
		return (digits[0] * 10 + digits[1]) * 60 + digits[2] * 10 + digits[3];
	}

	@Test
	public void theWheelTutorialRunsOnceMoreThanFiveLevelsAreOpenAndIsSaved() {
		start("UNLOCKED_LEVELS_NUMBER", 6);
		TutorialLayer tutorial = (TutorialLayer) mapField("fortuneWheelTutorial");
		assertTrue(tutorial.isActive());
		assertTrue(screen().contains("sprite FortuneWheelBtnBack"));
		assertTrue(screen().contains("Try your luck on\\nWheel of Fortune"));
		// Other touches are held while the tip waits for the wheel button.
		player.tap(210, 540);
		player.waitSeconds(1);
		assertFalse((Boolean) mapField("viewingLocation"));

		player.tap(50, 750);
		player.waitSeconds(1);
		assertTrue(dialogShown("wheelOfFortuneDialog"));
		assertTrue(screen().contains("every 12 hours for free"));
		player.tap(370, 294);
		player.waitSeconds(1);
		assertTrue(screen().contains("for only 10 acorns"));
		player.tap(370, 294);
		player.waitSeconds(1);
		assertTrue(screen().contains("Give a try and let"));
		player.tap(236, 545);
		assertFalse(tutorial.isActive());
		assertTrue(Constants.FORTUNE_WHEEL_TUTORIAL_COMPLETE);

		player.home();
		assertTrue(prefs().getBoolean("WHEEL_TUTORIAL_COMPLETE", false));
	}

	@Test
	public void levelFiveOpensInAdvancedModeWithItsTutorial() {
		start("UNLOCKED_LEVELS_NUMBER", 5);
		// Five open levels are not enough for the wheel tutorial.
		assertFalse(((TutorialLayer) mapField("fortuneWheelTutorial")).isActive());
		assertFalse(screen().contains("sprite FortuneWheelBtnBack"));

		player.tap(210, 540);
		player.waitSeconds(3);
		player.tap(378, 328);
		player.waitSeconds(1);
		assertTrue(dialogShown("startLevelDialog"));
		Object dialog = mapField("startLevelDialog");
		assertEquals(PlayMode.ADVANCED, GamePlayer.field(dialog, dialog.getClass(), "selectedPlayMode"));
		TutorialLayer tutorial = (TutorialLayer) mapField("advancedModeTutorial");
		assertTrue(tutorial.isActive());
		assertTrue(screen().contains("Levels have an advanced\\nmode with great rewards!"));
		player.tap(370, 245);
		player.waitSeconds(1);
		assertTrue(screen().contains("Play it and get lots of\\nacorns!"));

		// The tip's area is the Play button: the tap ends the tutorial and starts the level.
		player.tap(236, 272);
		assertFalse(tutorial.isActive());
		player.waitSeconds(5);
		assertTrue(player.scene() instanceof Level5GameScene);
		assertEquals(4, player.activity.getModel().getCurrentLevel());
		assertEquals(PlayMode.ADVANCED, player.activity.getModel().getCurrentPlayMode());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void locationsOpenByUnlockedLevelsAndTheStarsOfAllEarlierLocations() {
		start("WHEEL_TUTORIAL_COMPLETE", true);
		Model model = player.activity.getModel();
		// A new player: Tree House, then Sugar Mine waiting for level 11.
		assertEquals("A0 T-1 " + "L ".repeat(13), locations());

		// Level 11 reached with 19 stars: one short of Sugar Mine's 20.
		model.setUnlockedLevelsNumber(11);
		for (int level = 0; level < 10; level++) {
			model.setLevelStars(level, level == 0 ? 1 : 2);
		}
		assertEquals("A19 T1 " + "L ".repeat(13), locations());
		// Exactly 20 open it.
		model.setLevelStars(0, 2);
		assertEquals("A20 A0 T-1 " + "L ".repeat(12), locations());
		// Volcanic Cherry counts both earlier locations: 30 + 9 is one short of 40.
		model.setUnlockedLevelsNumber(31);
		for (int level = 0; level < 10; level++) {
			model.setLevelStars(level, 3);
		}
		model.setLevelStars(10, 3);
		model.setLevelStars(11, 3);
		model.setLevelStars(12, 3);
		assertEquals("A30 A9 T1 " + "L ".repeat(12), locations());
		// One more star opens it; level 31 reaches Magic Waterfall, which needs 64.
		model.setLevelStars(13, 1);
		assertEquals("A30 A10 A0 T24 " + "L ".repeat(11), locations());
		assertTrue(screen().contains("sprite LocationAllStars"));
		assertTrue(screen().contains("text \"10/30\""));
		// All 130 levels: thirteen locations, then the coming-soon one.
		model.setUnlockedLevelsNumber(130);
		for (int level = 0; level < 130; level++) {
			model.setLevelStars(level, 3);
		}
		player.activity.setLastViewedLocation(12);
		assertEquals("A30 ".repeat(13) + "T-1 L ", locations());
		// The ship of the fifth location carries its three own berries.
		TaskSprite ship = ((List<Location>) mapField("locations")).get(4).getLocationSprite();
		for (int i = 0; i < 3; i++) {
			assertSame(player.activity.getResourceManager().getResourceValue("ShipBerry" + (i + 1)),
					((TaskSprite) ship.getChild(ship.getChildCount() - 3 + i)).getTextureRegion());
		}
		// Past the last location the transition one is coming soon.
		player.tap(360, 150);
		player.waitSeconds(1);
		assertTrue(dialogShown("comingSoonDialog"));
		assertFalse(dialogShown("lockedLocationDialog"));
		assertTrue(screen().contains("You've completed all the levels."));
	}

	/** Rebuilds the map from the model, as a return from a level does, and lists its locations. */
	@SuppressWarnings("unchecked")
	private String locations() {
		player.activity.setMapScene(MapScene.STATE_NONE);
		player.waitSeconds(0.1);
		StringBuilder kinds = new StringBuilder();
		for (Location location : (List<Location>) mapField("locations")) {
			if (location instanceof AvailableLocation) {
				kinds.append("A").append(GamePlayer.field(location, AvailableLocation.class, "progress"));
			} else if (location instanceof TransitionLocation) {
				kinds.append("T").append(((TransitionLocation) location).getNotEnoughStarsNumber());
			} else {
				kinds.append("L");
			}
			kinds.append(' ');
		}
		return kinds.toString();
	}
}
