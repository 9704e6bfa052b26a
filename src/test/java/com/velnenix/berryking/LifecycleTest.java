/*
 * Robolectric tests that drive the game through a GamePlayer harness and check the preload, the
 * energy refill timer, notifications, saving and loading, and the Back dialog. Most tests first
 * write energy and the last refill time into the game's preferences, then build the player so the
 * game starts from that state. Time passes only through the player's waits. Calls to now() set the
 * start field, and waitUntil measures from that start, so a test must call now() before it calls
 * waitUntil.
 */
package com.velnenix.berryking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.objects.mapscene.HUDMapScene;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.scenes.PreloadScene;
import com.velnenix.berryking.vo.Constants;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

/** Start, permission prompt, energy refill, notifications, save/load, Back and leaving the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class LifecycleTest {

	/**
	 * One minute in milliseconds (60000), the unit of the refill intervals below.
	 */
	private static final long MINUTE = 60 * 1000;

	/**
	 * Set only by now(); waitUntil counts from it.
	 */
	private long start;

	@Test
	public void startPreloadsEveryResourceThenShowsTheMapWithItsMusic() {
		GamePlayer player = new GamePlayer();
		assertTrue(player.scene() instanceof PreloadScene);
		// Each test waits twelve seconds for the preload before it expects the map scene.
		player.waitSeconds(12);
		assertTrue(player.scene() instanceof MapScene);
		assertTrue(((Music) GamePlayer.field(player.activity, MainActivity.class, "backgroundThemeMusic")).isPlaying());
		IResourceManager<String> root = player.activity.getResourceManager();
		List<String> missing = new ArrayList<>();
		// Collecting the keys of unloaded resources makes a failure name each one instead of
		// stopping at the first.
		for (int i = 0; i < root.getResourcesCount(); i++) {
			if (!root.getResourceFromIndex(i).isLoaded()) missing.add(root.getKeyFromIndex(i));
		}
		assertEquals(List.of(), missing);
		// The preload manager serves its own keys and its parent's; unloading it leaves the parent's.
		@SuppressWarnings("unchecked")
		IResourceManager<String> preload = (IResourceManager<String>) GamePlayer.field(player.activity, MainActivity.class, "preloadSceneResourceManager");
		assertNull(root.get("CompanyLogo"));
		assertNotNull(preload.getResourceValue("CompanyLogo"));
		assertSame(root.get("MapSection0"), preload.get("MapSection0"));
		assertNull(preload.get("NoSuchResource"));
		assertNull(root.getResourceValue("NoSuchResource"));
		// The preloader's own atlas is expected to be unloaded by the time the map shows.
		assertFalse(preload.get("PreloaderTextureAtlas").isLoaded());
		preload.unloadAll();
		assertFalse(preload.get("CompanyLogo").isLoaded());
		assertTrue(root.get("MapSection0").isLoaded());
	}

	@Test
	public void deniedPermissionIsStoredAndNothingIsPosted() {
		// Energy 0 with a fresh refill time means a refill falls due while the app is away, yet
		// none may be announced after the permission is denied.
		prefs().edit().putInt("AMOUNT_OF_ENERGY", 0).putLong("LAST_ENERGY_INCREASE_TIME", now()).commit();
		GamePlayer player = new GamePlayer(false);
		// The activity is expected to ask for the permission with this request code before it does
		// anything else.
		assertEquals(7766, shadowOf(player.activity).getLastRequestedPermission().requestCode);
		// No model exists until the permission prompt is answered.
		assertNull(player.activity.getModel());
		player.permission(false);
		assertTrue(prefs().contains("NOTIFICATION_IS_GRANTED"));
		assertFalse(prefs().getBoolean("NOTIFICATION_IS_GRANTED", true));
		player.waitSeconds(12);
		player.home();
		// 330 minutes is far past the 20 minutes the first refill from energy 0 takes, so any
		// pending notification would have been posted.
		player.waitSeconds(330 * 60);
		assertEquals(List.of(), player.notifications());
	}

	@Test
	public void energyRefillsAfterItsIntervalAndTheHudShowsIt() {
		// Energy 6 leaves one 60-minute step to 7, the fresh-install amount.
		prefs().edit().putInt("AMOUNT_OF_ENERGY", 6).putLong("LAST_ENERGY_INCREASE_TIME", now()).commit();
		GamePlayer player = new GamePlayer();
		player.waitSeconds(12);
		assertEquals("6", hudEnergy(player));
		// Checking 2 s before and 2 s after the 60-minute mark keeps both asserts off the exact
		// tick.
		waitUntil(player, 60 * MINUTE - 2000);
		assertEquals(6, player.activity.getModel().getEnergyAmount());
		player.waitSeconds(4);
		assertEquals(7, player.activity.getModel().getEnergyAmount());
		assertEquals("7", hudEnergy(player));
		player.home();
		// Leaving the app writes the refilled amount back to the preferences.
		assertEquals(7, prefs().getInt("AMOUNT_OF_ENERGY", 0));
	}

	@Test
	public void refillIntervalsFollowTheEnergyLevelAndCountClosedAppTime() {
		// Closed for 49 minutes: the 20-minute step is done, the 30-minute one ends a minute after.
		long closed = 49 * MINUTE;
		// From 0, the 20-minute step ended at minute 20 and the 30-minute step ends at minute 50.
		// That is one minute after launch, which is what the first waitUntil targets.
		prefs().edit().putInt("AMOUNT_OF_ENERGY", 0).putLong("LAST_ENERGY_INCREASE_TIME", now() - closed).commit();
		GamePlayer player = new GamePlayer();
		Model model = player.activity.getModel();
		player.waitSeconds(12);
		assertEquals(1, model.getEnergyAmount());
		waitUntil(player, 50 * MINUTE - closed - 2000);
		assertEquals(1, model.getEnergyAmount());
		player.waitSeconds(4);
		assertEquals(2, model.getEnergyAmount());
		// The 40-minute step for energy 2 shows on the HUD's countdown source.
		long left = player.activity.getEnergyTimerMillis();
		// About 2 s have passed since the refill at the 50-minute mark, so the 3000 ms lower bound
		// leaves room for that.
		assertTrue(left + " ms", left > 40 * MINUTE - 3000 && left <= 40 * MINUTE);
		// The third unit arrives at 50 + 40 = 90 minutes after the stored refill time.
		waitUntil(player, 90 * MINUTE - closed - 2000);
		assertEquals(2, model.getEnergyAmount());
		player.waitSeconds(4);
		assertEquals(3, model.getEnergyAmount());
	}

	@Test
	public void backAsksToExitNoKeepsPlayingYesFinishes() {
		prefs().edit().putInt("AMOUNT_OF_ENERGY", 6).putLong("LAST_ENERGY_INCREASE_TIME", now()).commit();
		GamePlayer player = new GamePlayer();
		player.waitSeconds(12);
		Scene map = player.scene();
		player.back();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exit", shadowOf(dialog).getTitle());
		// A running service while the dialog shows means the game counts as paused.
		assertTrue(serviceRunning(player));
		player.answer(false);
		assertFalse(dialog.isShowing());
		assertFalse(serviceRunning(player));
		// The countdown must fall by about 1000 ms over one second, within 100 ms, which shows the
		// timer resumed after No.
		long left = player.activity.getEnergyTimerMillis();
		player.waitSeconds(1);
		// The engine's private running flag is read by reflection to confirm that rendering
		// resumed.
		assertTrue((Boolean) GamePlayer.field(player.activity.getEngine(), Engine.class, "mRunning"));
		assertEquals(left - 1000, player.activity.getEnergyTimerMillis(), 100);
		assertSame(map, player.scene());
		assertFalse(player.activity.isFinishing());
		player.back();
		player.answer(true);
		assertTrue(player.activity.isFinishing());
	}

	@Test
	public void leavingWithLowEnergyPostsEnergyNotificationsAndComingBackStopsThem() {
		prefs().edit().putInt("AMOUNT_OF_ENERGY", 0).putLong("LAST_ENERGY_INCREASE_TIME", now()).commit();
		GamePlayer player = new GamePlayer(false);
		player.permission(true);
		assertTrue(prefs().getBoolean("NOTIFICATION_IS_GRANTED", false));
		player.waitSeconds(12);
		player.home();
		// Music is silenced while the app is away, and coming back restores a volume of 1.
		assertEquals(0f, player.activity.getMusicManager().getMasterVolume(), 0);
		assertTrue(serviceRunning(player));
		// The first refill from 0 takes 20 minutes, so nothing is posted 2 s before that mark and
		// one notification is posted just after it.
		waitUntil(player, 20 * MINUTE - 2000);
		assertEquals(List.of(), player.notifications());
		player.waitSeconds(4);
		assertEquals(List.of("You've got some energy.\nBerry time!"), texts(player));
		player.comeBack();
		assertFalse(serviceRunning(player));
		assertEquals(1f, player.activity.getMusicManager().getMasterVolume(), 0);
		// The time away counts toward the refill.
		assertEquals(1, player.activity.getModel().getEnergyAmount());
	}

	@Test
	public void fullEnergyNotificationComesAfterTheRemainingIntervals() {
		// Energy 5, last refill 10 minutes ago: full after 60 + 60 - 10 minutes, and no "some energy".
		prefs().edit().putInt("AMOUNT_OF_ENERGY", 5).putLong("LAST_ENERGY_INCREASE_TIME", now() - 10 * MINUTE).commit();
		GamePlayer player = new GamePlayer();
		player.permission(true);
		player.waitSeconds(12);
		player.home();
		// 110 minutes is the remaining 50 of the 5→6 step plus 60 for the 6→7 step.
		waitUntil(player, 110 * MINUTE - 2000);
		assertEquals(List.of(), player.notifications());
		player.waitSeconds(4);
		assertEquals(List.of("You're full of energy.\nLet's make berry jam!"), texts(player));
		// Once full, nothing remains to count, so no service stays running.
		assertFalse(serviceRunning(player));
	}

	@Test
	public void progressIsSavedOnLeavingAndLoadedOnComingBack() {
		// With no seeded preferences, the game starts from its fresh-install values.
		GamePlayer player = new GamePlayer();
		player.waitSeconds(12);
		Model model = player.activity.getModel();
		// A fresh install's defaults.
		assertEquals(7, model.getEnergyAmount());
		assertEquals(40, model.getCoinsAmount());
		assertEquals(1, model.getUnlockedLevelsNumber());
		assertTrue(Constants.MUSIC_ON && Constants.SOUNDS_ON && Constants.HINTS_ON && Constants.NOTIFICATIONS_ON);
		assertFalse(Constants.APP_RATED || Constants.ADVANCED_MODE_TUTORIAL_COMPLETE || Constants.FORTUNE_WHEEL_TUTORIAL_COMPLETE || Constants.FIRST_SPIN_DONE);
		assertEquals(0, model.getLastSpinTime());
		model.setCoinsAmount(123);
		model.setUnlockedLevelsNumber(5);
		model.setLevelStars(3, 2);
		model.setLevelBestScore(3, 4567);
		model.getLevelData(3).setAdvancedModeComplete(true);
		model.setLastSpinTime(999);
		Constants.HINTS_ON = false;
		Constants.FIRST_SPIN_DONE = true;
		player.activity.setLastViewedLocation(1);
		player.home();
		// The last spin time and the first-spin flag are not checked in the preferences here. They
		// are checked only after coming back.
		SharedPreferences prefs = prefs();
		assertEquals(123, prefs.getInt("AMOUNT_OF_COINS", 0));
		assertEquals(5, prefs.getInt("UNLOCKED_LEVELS_NUMBER", 0));
		assertEquals(2, prefs.getInt("LEVEL_STARS_3", 0));
		assertEquals(4567, prefs.getInt("LEVEL_BEST_SCORES_3", 0));
		assertTrue(prefs.getBoolean("LEVEL_ADVANCED_MODE_COMPLETE_3", false));
		assertFalse(prefs.getBoolean("SETTINGS_HINTS_ON", true));
		assertEquals(1, prefs.getInt("LAST_VIEWED_LOCATION", 0));
		// What is in memory is replaced by what was saved when the game comes back.
		model.setCoinsAmount(0);
		model.setUnlockedLevelsNumber(1);
		model.setLevelStars(3, 0);
		model.setLevelBestScore(3, 0);
		model.getLevelData(3).setAdvancedModeComplete(false);
		model.setLastSpinTime(0);
		Constants.HINTS_ON = true;
		Constants.FIRST_SPIN_DONE = false;
		player.comeBack();
		assertEquals(123, model.getCoinsAmount());
		assertEquals(5, model.getUnlockedLevelsNumber());
		assertEquals(2, model.getLevelStars(3));
		assertEquals(4567, model.getLevelBestScore(3));
		assertTrue(model.getLevelData(3).isAdvancedModeComplete());
		assertEquals(999, model.getLastSpinTime());
		assertFalse(Constants.HINTS_ON);
		assertTrue(Constants.FIRST_SPIN_DONE);
		assertEquals(1, player.activity.getLastViewedLocation());
	}

	/** The host clock now, kept as the start that waitUntil counts from. */
	private long now() {
		// Reads Robolectric's clock, the same clock the player's waits move forward.
		start = ShadowSystem.currentTimeMillis();
		return start;
	}

	/** Waits until the given time has passed since now() was taken. */
	private void waitUntil(GamePlayer player, long sinceStart) {
		// Converts the remaining milliseconds to seconds. For example, with a start of 0, a target
		// of 60 minutes minus 2000 ms, and 12 s already gone, it waits 3586 s.
		player.waitSeconds((start + sinceStart - ShadowSystem.currentTimeMillis()) / 1000.0);
	}

	private static SharedPreferences prefs() {
		// The preferences file the game reads and writes, so seeding it before a GamePlayer is
		// built sets the game's starting state.
		return RuntimeEnvironment.getApplication().getSharedPreferences("lsdkjfJewelManiaSAGAsdfks", Context.MODE_PRIVATE);
	}

	private static String hudEnergy(GamePlayer player) {
		// Reads the HUD's private energy text by reflection.
		return ((Text) GamePlayer.field(player.hud(), HUDMapScene.class, "energyText")).getText();
	}

	private static boolean serviceRunning(GamePlayer player) {
		ActivityManager manager = (ActivityManager) player.activity.getSystemService(Context.ACTIVITY_SERVICE);
		// Any running service counts, looking at up to ten, not one particular service.
		return !manager.getRunningServices(10).isEmpty();
	}

	private static List<String> texts(GamePlayer player) {
		List<String> texts = new ArrayList<>();
		for (Notification notification : player.notifications()) {
			// String.valueOf turns a notification without text into "null" instead of failing.
			texts.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
		}
		return texts;
	}
}
