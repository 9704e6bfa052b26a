package com.velnenix.berryking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.velnenix.berryking.control.game.GameControl;
import com.velnenix.berryking.control.game.PotentialMatchChecker;
import com.velnenix.berryking.model.LevelData;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.model.PlayMode;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.scenes.gameScenes.ExtraMoveBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.MoveBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.TimeBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.events.ExtraModeEvent;
import com.velnenix.berryking.scenes.gameScenes.events.MovesEvent;
import com.velnenix.berryking.scenes.gameScenes.events.PointsEvent;

import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.vo.Constants;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Playing a level: the goal and the offer bar, boosters, the power-ups list, pause,
 * settings, leaving early, finishing, running out of moves and failing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class InGameTest {

	private GamePlayer player;

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("lsdkjfJewelManiaSAGAsdfks", Context.MODE_PRIVATE);
	}

	/** Starts the game with the levels before index {@code level} won with 3 stars each. */
	private void start(int level, int location, int coins, int energy) {
		SharedPreferences.Editor editor = prefs().edit().putInt("UNLOCKED_LEVELS_NUMBER", level + 1)
				.putBoolean("ADVANCED_TUTORIAL_COMPLETE", true).putBoolean("WHEEL_TUTORIAL_COMPLETE", true)
				.putInt("LAST_VIEWED_LOCATION", location).putInt("AMOUNT_OF_COINS", coins).putInt("AMOUNT_OF_ENERGY", energy)
				.putLong("LAST_ENERGY_INCREASE_TIME", System.currentTimeMillis());
		for (int i = 0; i < level; i++) {
			editor.putInt("LEVEL_STARS_" + i, 3);
		}
		editor.commit();
		player = new GamePlayer();
		player.waitSeconds(12);
	}

	/**
	 * From the map: the Volcanic Cherry location, then the cloud of level 24 (score, 30 moves, goal
	 * 50000, stars at 50000/70000/90000), whose start dialog opens.
	 */
	private void tapLevel24() {
		player.tap(360, 400);
		player.waitSeconds(3);
		player.tap(307, 250);
		player.waitSeconds(2);
	}

	private MoveBasedGameScene openLevel24(int coins, int energy) {
		start(23, 2, coins, energy);
		tapLevel24();
		return play(MoveBasedGameScene.class);
	}

	/** Play on the level start dialog. */
	private <T extends GameScene> T play(Class<T> type) {
		player.tap(239, 272);
		player.waitSeconds(8);
		return type.cast(player.scene());
	}

	private Model model() {
		return player.activity.getModel();
	}

	/** The grand finale's length depends on the random refills: wait for the complete dialog to settle. */
	private void waitForComplete() {
		player.waitUntil(() -> screen().contains("sprite PopupLabelComplete"), 90);
		player.waitSeconds(3);
	}

	private String screen() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		player.print(new PrintStream(out, true));
		return out.toString();
	}

	private static boolean paused(GameScene scene) {
		return (Boolean) GamePlayer.field(scene.getSceneContainer(), Entity.class, "mIgnoreUpdate");
	}

	private static int points(GameScene scene) {
		return (Integer) GamePlayer.field(scene, GameScene.class, "numberOfPoints");
	}

	/** Swipes the first pair of neighbours whose swap lines up three of a colour. */
	private void makeMove() {
		BoardModel board = (BoardModel) GamePlayer.field(player.scene(), GameScene.class, "boardModel");
		Item[][] items = board.getJewels();
		int first = board.getFistIndexofProcessing();
		int[][] c = new int[items.length][items[0].length];
		for (int x = 0; x < c.length; x++) {
			for (int y = first; y < board.getLastIndexofProcessing(); y++) {
				c[x][y] = items[x][y] == null || !items[x][y].isStackable() ? 0 : items[x][y].getColor();
			}
		}
		for (int x = 0; x < c.length; x++) {
			for (int y = first; y < c[0].length; y++) {
				for (int[] d : new int[][] {{1, 0}, {0, 1}}) {
					int x2 = x + d[0], y2 = y + d[1];
					if (x2 >= c.length || y2 >= c[0].length || c[x][y] == 0 || c[x2][y2] == 0) {
						continue;
					}
					swap(c, x, y, x2, y2);
					boolean match = lines(c, x, y) || lines(c, x2, y2);
					swap(c, x, y, x2, y2);
					if (match) {
						player.swipe(33 + 59 * x, 243 + 59 * (y - first), 33 + 59 * x2, 243 + 59 * (y2 - first));
						return;
					}
				}
			}
		}
		fail("no move on the board");
	}

	private static void swap(int[][] c, int x, int y, int x2, int y2) {
		int t = c[x][y];
		c[x][y] = c[x2][y2];
		c[x2][y2] = t;
	}

	private static boolean lines(int[][] c, int x, int y) {
		int h = 1, v = 1;
		for (int i = x - 1; i >= 0 && c[i][y] == c[x][y]; i--) h++;
		for (int i = x + 1; i < c.length && c[i][y] == c[x][y]; i++) h++;
		for (int j = y - 1; j >= 0 && c[x][j] == c[x][y]; j--) v++;
		for (int j = y + 1; j < c[0].length && c[x][j] == c[x][y]; j++) v++;
		return h >= 3 || v >= 3;
	}

	@Test
	public void goalAndExtraMoves() {
		MoveBasedGameScene scene = openLevel24(40, 7);
		// 24 of the 30 moves are counted as made, so the next move leaves 5
		scene.onSwipeUpdated(new MovesEvent(this, 24));
		makeMove();
		player.waitSeconds(0.5);
		String screen = screen();
		assertTrue(screen.contains("text \"5\" at 232,164"));
		assertTrue(screen.contains("sprite PopupLabel5MovesLeft"));
		assertTrue(screen.contains("sprite ExtraOfferBar at 331,137"));

		// the offer bar: +5 moves for 5 acorns
		player.waitSeconds(2);
		player.tap(405, 160);
		player.waitSeconds(1);
		assertEquals(35, model().getCoinsAmount());
		screen = screen();
		assertTrue(screen.contains("text \"10\" at "));
		assertFalse(screen.contains("sprite ExtraOfferBar"));

		// reaching the goal with moves left shows the goal-achieved bar and the first star
		scene.onPointsUpdated(new PointsEvent(this, 50000));
		player.waitSeconds(0.5);
		assertTrue(screen().contains("sprite PopupLabelGoalAchieved"));
		assertEquals(1, ((TaskTiledSprite) GamePlayer.field(scene, GameScene.class, "stars")).getCurrentTileIndex());
	}

	@Test
	public void useBooster() {
		GameScene scene = openLevel24(40, 7);
		// Magic Jam costs 42: too few acorns
		player.tap(308, 746);
		player.waitSeconds(1);
		assertTrue(screen().contains("sprite PopupTitleNotEnoughAcorns"));
		assertEquals(40, model().getCoinsAmount());
		player.tap(430, 124);
		player.waitSeconds(1);
		assertFalse(screen().contains("PopupTitleNotEnoughAcorns"));

		// Power Bomb for 32 flies to the owned side on the right
		player.tap(80, 746);
		player.waitSeconds(1);
		assertEquals(8, model().getCoinsAmount());
		assertTrue(screen().contains("sprite BoosterIconBomb at 372,713"));

		// selecting it preselects a target and slides in the confirm panel; No puts it back
		player.tap(400, 746);
		player.waitSeconds(1);
		GameControl control = scene.getGameControl();
		assertEquals(4, control.getCurrentBooster());
		assertTrue(screen().contains("sprite BoosterConfirmPanel"));
		player.tap(120, 750);
		player.waitSeconds(1);
		assertEquals(0, control.getCurrentBooster());
		assertFalse(screen().contains("sprite BoosterConfirmPanel"));
		assertTrue(screen().contains("sprite BoosterIconBomb at 372,713"));
		// selected again, a tap on a berry moves the target there
		player.tap(400, 746);
		player.waitSeconds(1);
		assertEquals(4, control.getCurrentBooster());
		BoardModel board = (BoardModel) GamePlayer.field(scene, GameScene.class, "boardModel");
		int first = board.getFistIndexofProcessing();
		int x = 0;
		while (!GameProcessUtil.isSimpleGem(board.getJewels()[x][first].getID())) {
			x++;
		}
		player.tap(33 + 59 * x, 243);
		assertEquals(new Point(x, first), GamePlayer.field(control, GameControl.class, "boosterTarget"));

		// Yes: the bomb goes off there and the slot is offered for sale again
		player.tap(350, 750);
		player.waitSeconds(4);
		assertEquals(0, control.getCurrentBooster());
		assertTrue(points(scene) > 0);
		assertEquals(8, model().getCoinsAmount());
		String screen = screen();
		assertTrue(screen.contains("sprite BoosterIconBomb at 53,713"));
		assertFalse(screen.contains("sprite BoosterConfirmPanel"));
	}

	@Test
	public void powerupsList() {
		GameScene scene = openLevel24(40, 7);
		player.tap(28, 720);
		player.waitSeconds(1);
		String screen = screen();
		assertTrue(screen.contains("sprite PopupTitlePowerUp"));
		for (String name : new String[] {"Power Bomb", "Scrambler", "Blasting Jam", "Magic Jam", "Detonator"}) {
			assertTrue(name, screen.contains("text \"" + name + "\""));
		}
		assertTrue(paused(scene));
		player.tap(430, 124);
		player.waitSeconds(1);
		assertFalse(screen().contains("sprite PopupTitlePowerUp"));
		assertFalse(paused(scene));
	}

	@Test
	public void pauseLevel() {
		GameScene scene = openLevel24(40, 7);
		player.tap(440, 37);
		player.waitSeconds(1);
		assertTrue(screen().contains("sprite PopupLabelPause"));
		assertTrue(paused(scene));
		// Resume
		player.tap(241, 527);
		player.waitSeconds(1);
		assertFalse(screen().contains("sprite PopupLabelPause"));
		assertFalse(paused(scene));
		// Restart before any move: straight back to the map, where the level's start dialog opens
		player.tap(440, 37);
		player.waitSeconds(1);
		player.tap(116, 346);
		player.waitSeconds(3);
		assertTrue(player.scene() instanceof MapScene);
		assertTrue(screen().contains("sprite PopupBtnPlay"));
		assertEquals(7, model().getEnergyAmount());
	}

	@Test
	public void changeSettings() {
		start(23, 2, 40, 7);
		// on the map: sound and music off
		player.tap(436, 758);
		player.waitSeconds(1);
		player.tap(355, 357);
		player.tap(355, 425);
		assertFalse(Constants.SOUNDS_ON);
		assertFalse(Constants.MUSIC_ON);
		assertEquals(0, player.activity.getSoundManager().getMasterVolume(), 0);
		assertEquals(0, player.activity.getMusicManager().getMasterVolume(), 0);
		player.tap(430, 124);
		player.waitSeconds(1);

		// in a level, from Pause: hints and notifications off
		tapLevel24();
		GameScene scene = play(GameScene.class);
		player.tap(440, 37);
		player.waitSeconds(1);
		player.tap(363, 346);
		player.waitSeconds(1);
		player.tap(355, 493);
		player.tap(355, 561);
		assertFalse(Constants.HINTS_ON);
		assertFalse(Constants.NOTIFICATIONS_ON);
		assertFalse((Boolean) GamePlayer.field(scene.getGameControl().getGameProcessor().getPotentialMatchChecker(), PotentialMatchChecker.class, "enabled"));

		// saved when the app goes to the background, and read back on return
		player.home();
		for (String key : new String[] {"SOUNDS", "MUSIC", "HINTS", "NOTIFICATIONS"}) {
			assertFalse(key, prefs().getBoolean("SETTINGS_" + key + "_ON", true));
		}
		player.comeBack();
		assertFalse(Constants.SOUNDS_ON);
		assertEquals(0, player.activity.getMusicManager().getMasterVolume(), 0);
	}

	@Test
	public void leaveLevelEarly() {
		GameScene scene = openLevel24(40, 7);
		// a Scrambler bought for 9 and not used
		player.tap(156, 746);
		player.waitSeconds(1);
		makeMove();
		player.waitSeconds(3);
		assertEquals(6, model().getEnergyAmount());
		// Pause, Menu after a move: the exit dialog asks first; its close returns to the game
		player.tap(440, 37);
		player.waitSeconds(1);
		player.tap(239, 346);
		player.waitSeconds(1);
		assertTrue(screen().contains("sprite PopupLabelExit"));
		player.tap(430, 124);
		player.waitSeconds(1);
		assertFalse(screen().contains("sprite PopupLabelExit"));
		assertFalse(paused(scene));
		// and Exit leaves for the map: the energy is spent and the booster is not refunded
		player.tap(440, 37);
		player.waitSeconds(1);
		player.tap(239, 346);
		player.waitSeconds(1);
		player.tap(240, 525);
		player.waitSeconds(3);
		assertTrue(player.scene() instanceof MapScene);
		assertEquals(31, model().getCoinsAmount());
		assertEquals(6, model().getEnergyAmount());
	}

	@Test
	public void boosterRefundWithoutMove() {
		start(23, 2, 40, 7);
		tapLevel24();
		// a Power Bomb bought before the game for 15
		player.tap(103, 562);
		player.waitSeconds(0.5);
		assertEquals(25, model().getCoinsAmount());
		play(GameScene.class);
		assertTrue(screen().contains("sprite BoosterIconBomb at 372,715"));
		// and a Scrambler in the game for 9
		player.tap(80, 746);
		player.waitSeconds(1);
		assertEquals(16, model().getCoinsAmount());
		// leaving before any move refunds each at the price paid
		player.tap(440, 37);
		player.waitSeconds(1);
		player.tap(239, 346);
		player.waitSeconds(3);
		assertTrue(player.scene() instanceof MapScene);
		assertEquals(40, model().getCoinsAmount());
		assertTrue(model().getBoughtBoosters().isEmpty());
	}

	@Test
	public void reboughtBoosterIsRefundedAtThePriceLastPaid() {
		start(23, 2, 60, 7);
		tapLevel24();
		// a Power Bomb bought before the game for 15 and used, then bought again in the game for 32
		player.tap(103, 562);
		player.waitSeconds(0.5);
		MoveBasedGameScene scene = play(MoveBasedGameScene.class);
		player.tap(400, 746);
		player.waitSeconds(1);
		player.tap(350, 750);
		player.waitSeconds(4);
		player.tap(80, 746);
		player.waitSeconds(1);
		assertEquals(13, model().getCoinsAmount());
		// won with it unused: Next refunds the 32
		scene.addMoves(-29);
		scene.onPointsUpdated(new PointsEvent(this, 90000));
		makeMove();
		waitForComplete();
		int coins = model().getCoinsAmount();
		player.tap(300, 554);
		player.waitSeconds(3);
		assertEquals(coins + 32, model().getCoinsAmount());
	}

	@Test
	public void runOutOfTime() {
		// level 33: score 30000 in 75 s
		start(32, 3, 40, 7);
		player.tap(140, 400);
		player.waitSeconds(3);
		player.tap(183, 240);
		player.waitSeconds(2);
		TimeBasedGameScene scene = play(TimeBasedGameScene.class);
		scene.addTime(-74);
		player.waitSeconds(8);
		assertTrue(screen().contains("sprite PopupTitleOutOfTime"));
		// Buy: +15 s for 5 acorns, and the clock runs again
		player.tap(212, 457);
		player.waitSeconds(1);
		assertFalse(screen().contains("sprite PopupTitleOutOfTime"));
		assertEquals(35, model().getCoinsAmount());
		float left = (Float) GamePlayer.field(scene, TimeBasedGameScene.class, "timeLeft");
		player.waitSeconds(2);
		float later = (Float) GamePlayer.field(scene, TimeBasedGameScene.class, "timeLeft");
		assertTrue(later > 0 && later < left);
	}

	@Test
	public void failLevel() {
		prefs().edit().putInt("LEVEL_STARS_23", 1).putInt("LEVEL_BEST_SCORES_23", 60000).commit();
		MoveBasedGameScene scene = openLevel24(40, 7);
		scene.addMoves(-29);
		makeMove();
		player.waitUntil(() -> screen().contains("sprite PopupTitleOutOfMoves"), 60);
		player.waitSeconds(2);
		assertTrue(screen().contains("sprite PopupTitleOutOfMoves"));
		// the offer's countdown runs out
		player.waitSeconds(17);
		String screen = screen();
		assertTrue(screen.contains("sprite PopupLabelFailed"));
		assertTrue(screen.contains("text \"" + points(scene) + "\""));
		LevelData level = model().getLevelData(23);
		assertEquals(60000, level.getBestScore());
		assertEquals(1, level.getNumStars());
		assertEquals(24, model().getUnlockedLevelsNumber());
		assertEquals(40, model().getCoinsAmount());
		// Try again: the map with the level's start dialog
		player.tap(241, 560);
		player.waitSeconds(3);
		assertTrue(player.scene() instanceof MapScene);
		assertTrue(screen().contains("sprite PopupBtnPlay"));
	}

	@Test
	public void finishLevel() {
		prefs().edit().putInt("LEVEL_STARS_23", 1).putInt("LEVEL_BEST_SCORES_23", 60000).commit();
		MoveBasedGameScene scene = openLevel24(40, 5);
		// an in-game Scrambler bought and not used is refunded when the level is won
		player.tap(156, 746);
		player.waitSeconds(1);
		assertEquals(31, model().getCoinsAmount());
		// one move left, and 90000 points: three stars
		scene.addMoves(-29);
		scene.onPointsUpdated(new PointsEvent(this, 90000));
		makeMove();
		waitForComplete();
		int points = points(scene);
		String screen = screen();
		assertTrue(screen.contains("sprite PopupLabelComplete"));
		assertTrue(screen.contains("text \"" + points + "\" at 232,393"));
		// a new best score, 3 acorns for three stars, +1 energy (was 1 star)
		assertTrue(screen.contains("sprite PopupBestScore"));
		assertTrue(screen.contains("text \"3\" at 273,431"));
		assertTrue(screen.contains("text \"1\" at 328,431"));
		LevelData level = model().getLevelData(23);
		assertEquals(points, level.getBestScore());
		assertEquals(3, level.getNumStars());
		assertEquals(34, model().getCoinsAmount());
		assertEquals(5, model().getEnergyAmount());
		assertEquals(25, model().getUnlockedLevelsNumber());
		// saved at once
		SharedPreferences prefs = prefs();
		assertEquals(points, prefs.getInt("LEVEL_BEST_SCORES_23", 0));
		assertEquals(3, prefs.getInt("LEVEL_STARS_23", 0));
		assertEquals(25, prefs.getInt("UNLOCKED_LEVELS_NUMBER", 0));
		assertEquals(34, prefs.getInt("AMOUNT_OF_COINS", 0));
		assertEquals(5, prefs.getInt("AMOUNT_OF_ENERGY", 0));

		// Next: the map opens level 25's start dialog; the unused Scrambler is refunded
		player.tap(300, 554);
		player.waitSeconds(3);
		assertTrue(player.scene() instanceof MapScene);
		assertTrue(screen().contains("sprite PopupBtnPlay"));
		assertEquals(24, GamePlayer.field(null, MapScene.class, "currentLevelIndex"));
		assertEquals(43, model().getCoinsAmount());
	}

	@Test
	public void finishAdvancedMode() {
		MoveBasedGameScene scene = openLevel24(40, 7);
		scene.addMoves(-29);
		scene.onPointsUpdated(new PointsEvent(this, 90000));
		makeMove();
		waitForComplete();
		assertEquals(43, model().getCoinsAmount());
		// the complete dialog's advanced-mode button: the level's start dialog in advanced mode
		player.tap(241, 654);
		player.waitSeconds(3);
		ExtraMoveBasedGameScene advanced = play(ExtraMoveBasedGameScene.class);
		// every berry the goal asks for is counted as collected, then one move wins
		for (int id : new int[] {2, 4, 7}) {
			for (int k = 0; k < 55; k++) {
				advanced.onJewelReset(new ExtraModeEvent(this, id));
			}
		}
		makeMove();
		waitForComplete();
		String screen = screen();
		assertTrue(screen.contains("sprite PopupLabelComplete"));
		assertTrue(screen.contains("sprite PopupNormalModeBtn"));
		assertTrue(screen.contains("text \"5\" at 273,431"));
		assertEquals(48, model().getCoinsAmount());
		assertTrue(model().getLevelData(23).isAdvancedModeComplete());
		assertTrue(prefs().getBoolean("LEVEL_ADVANCED_MODE_COMPLETE_23", false));
		assertEquals(48, prefs().getInt("AMOUNT_OF_COINS", 0));
		// Close: the map
		player.tap(430, 124);
		player.waitSeconds(3);
		assertTrue(player.scene() instanceof MapScene);
	}

	@Test
	public void starsFromScore() {
		// level 24: stars at 50000, 70000 and 90000
		LevelData level = new Model().getLevelData(23);
		assertEquals(0, level.getStarsByScore(49999));
		assertEquals(1, level.getStarsByScore(50000));
		assertEquals(1, level.getStarsByScore(69999));
		assertEquals(2, level.getStarsByScore(70000));
		assertEquals(3, level.getStarsByScore(90000));
	}

	@Test
	public void levelCompleteRules() {
		Model model = new Model();
		LevelData level = model.getLevelData(23);
		model.setCurrentPlayMode(PlayMode.NORMAL);
		model.setCurrentLevel(23);
		model.setUnlockedLevelsNumber(24);
		model.setEnergyAmount(5);
		// two stars: no acorns (only three pay), +1 energy while the record is under three stars
		model.setLevelComplete(true, 75000);
		assertResult(model, 75000, 2, 0, 6, 25);
		// a failed try records and pays nothing, whatever its score
		model.setLevelComplete(false, 95000);
		assertResult(model, 75000, 2, 0, 6, 25);
		// three stars pay 3 acorns and +1 energy; a weaker replay keeps the records and pays nothing
		model.setLevelComplete(true, 95000);
		assertResult(model, 95000, 3, 3, 7, 25);
		model.setLevelComplete(true, 60000);
		assertResult(model, 95000, 3, 3, 7, 25);
		// the energy bonus stops at the full 7
		model.setEnergyAmount(7);
		model.getLevelData(22).setNumStars(1);
		model.setCurrentLevel(22);
		model.setLevelComplete(true, 1000000);
		assertEquals(7, model.getEnergyAmount());
		assertEquals(6, model.getCoinsAmount());
		// levels 1-4 pay nothing even for three stars, and the unlocked count never goes down
		model.setCurrentLevel(0);
		model.setLevelComplete(true, 1500);
		assertEquals(3, model.getLevelData(0).getNumStars());
		assertEquals(6, model.getCoinsAmount());
		assertEquals(25, model.getUnlockedLevelsNumber());

		// advanced mode: 5 acorns the first time, then 1; stars and best score are left alone
		model.setCurrentPlayMode(PlayMode.ADVANCED);
		model.setCurrentLevel(23);
		model.setLevelComplete(false, 0);
		assertFalse(level.isAdvancedModeComplete());
		assertEquals(6, model.getCoinsAmount());
		model.setLevelComplete(true, 100);
		assertTrue(level.isAdvancedModeComplete());
		assertEquals(11, model.getCoinsAmount());
		model.setLevelComplete(true, 100);
		assertResult(model, 95000, 3, 12, 7, 25);

		// finishing the last level unlocks no more than the 130 levels there are
		model.setCurrentLevel(129);
		model.setLevelComplete(true, 0);
		assertEquals(130, model.getUnlockedLevelsNumber());
	}

	private static void assertResult(Model model, int best, int stars, int coins, int energy, int unlocked) {
		LevelData level = model.getCurrentLevelData();
		assertEquals(best, level.getBestScore());
		assertEquals(stars, level.getNumStars());
		assertEquals(coins, model.getCoinsAmount());
		assertEquals(energy, model.getEnergyAmount());
		assertEquals(unlocked, model.getUnlockedLevelsNumber());
	}
}
