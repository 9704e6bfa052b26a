package com.velnenix.berryking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.velnenix.berryking.control.game.PotentialMatchChecker;
import com.velnenix.berryking.control.game.idle.IdleAnimation;
import com.velnenix.berryking.control.game.idle.IdleProcessor;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.model.PlayMode;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.objects.dialogs.Dialog;
import com.velnenix.berryking.objects.dialogs.NotEnoughAcornsDialog;
import com.velnenix.berryking.objects.dialogs.RefillEnergyDialog;
import com.velnenix.berryking.objects.dialogs.levelStartDialog.LevelStartDialog;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.scenes.gameScenes.DirtMoveBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.DirtTimeBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.ExtraMoveBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.ExtraTimeBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.GlassMoveBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.GlassTimeBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.MoveBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.ScoreMoveBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.ScoreTimeBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.TimeBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.tutorials.Level1GameScene;
import com.velnenix.berryking.scenes.gameScenes.tutorials.Level5GameScene;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.ItemView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Choosing and entering a level, and play on the board: moves, specials, blockers, hints, idle
 * animations and the automatic shuffle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class LevelFlowTest {

	private GamePlayer player;
	private Model model;

	/** Boosters bought before the game, the mode tabs and Play. */
	@Test
	public void levelStartDialogSellsBoostersAndPlays() {
		start(30, 2);
		player.tap(364, 400); // Volcanic Cherry
		player.waitSeconds(3);
		player.tap(110, 323); // level 22
		player.waitSeconds(2);
		assertTrue(mapDialog() instanceof LevelStartDialog);
		assertTrue(screen().contains("Break all the glass\\nin 40 moves!"));
		assertTrue(((Entity) GamePlayer.field(mapDialog(), LevelStartDialog.class, "modeTabsContainer")).isVisible());

		player.tap(103, 562); // Power Bomb, 15
		assertEquals(25, model.getCoinsAmount());
		player.tap(194, 562); // Shuffle, 8
		assertEquals(17, model.getCoinsAmount());
		player.tap(103, 562); // unselects the bomb: refunded
		assertEquals(32, model.getCoinsAmount());
		player.tap(376, 562); // Magic Jam costs 40
		player.waitSeconds(1);
		assertTrue(mapDialog() instanceof NotEnoughAcornsDialog);
		assertEquals(32, model.getCoinsAmount());

		player.tap(430, 124); // closes the acorns dialog, then the level dialog
		player.waitSeconds(1);
		player.tap(430, 124);
		player.waitSeconds(1);
		assertFalse(mapDialog().isVisible());
		assertEquals("closing refunds the selected shuffle", 40, model.getCoinsAmount());

		player.tap(110, 323);
		player.waitSeconds(2);
		player.tap(103, 562);
		player.tap(321, 647); // advanced mode tab
		player.tap(239, 272); // Play
		player.tap(430, 124); // the close button does nothing once Play is pressed
		player.waitSeconds(4);
		assertSame(ExtraMoveBasedGameScene.class, player.scene().getClass());
		assertEquals(PlayMode.ADVANCED, model.getCurrentPlayMode());
		assertEquals(21, model.getCurrentLevel());
		assertEquals(1, model.getBoughtBoosters().size());
		assertEquals(4, model.getBoughtBoosters().get(0).getType());
		assertEquals(25, model.getCoinsAmount());
		assertEquals("Play spends no energy", 7, model.getEnergyAmount());
		player.home();
		assertEquals(25, prefs().getInt("AMOUNT_OF_COINS", -1));
	}

	/** Play with no energy offers a refill instead of the level. */
	@Test
	public void playWithoutEnergyOpensRefillDialog() {
		start(1, 0);
		model.setEnergyAmount(0);
		player.tap(210, 540); // Tree House
		player.waitSeconds(3);
		player.tap(83, 440); // level 1
		player.waitSeconds(2);
		assertFalse("no mode tabs below level 5",
				((Entity) GamePlayer.field(mapDialog(), LevelStartDialog.class, "modeTabsContainer")).isVisible());
		player.tap(239, 272);
		player.waitSeconds(4);
		assertTrue(mapDialog() instanceof RefillEnergyDialog);
		assertTrue(mapDialog().isVisible());
		assertTrue(player.scene() instanceof MapScene);
		assertEquals(0, model.getEnergyAmount());
	}

	/** The scene class for each level type and mode, and its intro. */
	@Test
	public void entersTheSceneOfEachLevelTypeAndMode() {
		start(130, 0);
		GameScene scene = enter(1, PlayMode.NORMAL);
		assertSame(Level1GameScene.class, scene.getClass());
		assertTrue(waitUntil(() -> screen().contains("Swipe the red berry to\\nthe right"), 8));

		Object[][] cases = {
				{6, PlayMode.NORMAL, ScoreMoveBasedGameScene.class, "Earn 20000 points"},
				{22, PlayMode.NORMAL, GlassMoveBasedGameScene.class, "Break all the glass"},
				{73, PlayMode.NORMAL, DirtMoveBasedGameScene.class, "Dig 5 meters down"},
				{33, PlayMode.NORMAL, ScoreTimeBasedGameScene.class, null},
				{51, PlayMode.NORMAL, GlassTimeBasedGameScene.class, null},
				{78, PlayMode.NORMAL, DirtTimeBasedGameScene.class, null},
				{22, PlayMode.ADVANCED, ExtraMoveBasedGameScene.class, null},
				{33, PlayMode.ADVANCED, ExtraTimeBasedGameScene.class, null},
		};
		for (Object[] c : cases) {
			scene = enter((Integer) c[0], (PlayMode) c[1]);
			assertSame(c[2], scene.getClass());
			assertEquals(c[0], scene.getLevelData().getLevelNumber());
			// After the board's intro the goal banner shows and every berry is on screen.
			GameScene shown = scene;
			assertTrue(c[0] + " goal banner", waitUntil(() -> banner(shown).isVisible(), 12));
			if (c[3] != null) {
				assertTrue(screen().contains((String) c[3]));
			}
			assertBoardShown(scene);
			if (scene instanceof TimeBasedGameScene) {
				float limit = scene.getLevelData().getLimitingNumber();
				assertEquals(limit, timeLeft(scene), 0);
				player.waitSeconds(6);
				assertTrue(c[0] + " timer runs after the banner", timeLeft(scene) < limit - 2);
				assertEquals(c[0] + " clock size", 55 / 60f, ((Entity) GamePlayer.field(scene, TimeBasedGameScene.class, "timerText")).getScaleX(), 0.001f);
			}
		}
		// Level 5 in advanced mode is its tutorial until that tutorial is done.
		assertSame(Level5GameScene.class, enter(5, PlayMode.ADVANCED).getClass());
	}

	/** A swap that matches nothing goes back; a matching one is a move and costs energy once. */
	@Test
	public void movesChangeBoardScoreAndMovesAndSpendEnergyOnce() {
		start(130, 0);
		GameScene scene = enter(6, PlayMode.NORMAL);
		waitForPlay(scene);
		Item[][] jewels = board(scene).getJewels();

		int[] swap = findSwap(scene, false);
		Item a = jewels[swap[0]][swap[1]];
		Item b = jewels[swap[2]][swap[3]];
		swipe(scene, swap);
		settle(scene);
		assertSame(a, jewels[swap[0]][swap[1]]);
		assertSame(b, jewels[swap[2]][swap[3]]);
		assertEquals(0, scene.getNumberOfSwipes());
		assertEquals(7, model.getEnergyAmount());
		assertEquals("27", movesShown(scene));

		swap = findSwap(scene, true);
		a = jewels[swap[0]][swap[1]];
		swipe(scene, swap);
		assertNotSame(a, jewels[swap[0]][swap[1]]);
		settle(scene);
		assertEquals(1, scene.getNumberOfSwipes());
		assertTrue(points(scene) > 0);
		assertEquals("26", movesShown(scene));
		assertEquals(6, model.getEnergyAmount());

		// Tap one berry, then its neighbour.
		swap = findSwap(scene, true);
		float[] first = center(scene, swap[0], swap[1]);
		float[] second = center(scene, swap[2], swap[3]);
		player.tap(first[0], first[1]);
		player.tap(second[0], second[1]);
		settle(scene);
		assertEquals(2, scene.getNumberOfSwipes());
		assertEquals("25", movesShown(scene));
		assertEquals("energy is spent on the first move only", 6, model.getEnergyAmount());

		player.home();
		assertEquals(6, prefs().getInt("AMOUNT_OF_ENERGY", -1));
	}

	/** A line of four, five and an L make special berries; matching or swapping one fires it. */
	@Test
	public void specialBerriesAreMadeAndFired() {
		start(130, 0);
		// The tutorials of levels 2 to 4 lay out a line of four, a line of five and an L; each
		// special lands at once in the board model. {level, swap, cell, lowest id, highest id}
		int[][] made = {{2, 5, 4, 4, 4, 4, 5, 15, 21}, {4, 4, 6, 4, 5, 4, 5, 22, 28}, {3, 3, 4, 3, 5, 3, 5, 29, 29}};
		GameScene scene = null;
		for (int[] m : made) {
			scene = enter(m[0], PlayMode.NORMAL);
			GameScene level = scene;
			assertTrue(waitUntil(() -> level.getGameControl().isAnimationFinished() && screen().contains("TutorialArrows"), 8));
			swipe(scene, new int[] {m[1], m[2], m[3], m[4]});
			int id = board(scene).getJewels()[m[5]][m[6]].getID();
			assertTrue(m[0] + ": " + id, id >= m[7] && id <= m[8]);
		}
		// Level 3 goes on: the Magic Jam swapped with a berry takes every berry of that colour.
		assertTrue(waitUntil(() -> screen().contains("Swap the Magic Jam"), 8));
		int color = board(scene).getJewels()[4][5].getColor();
		List<Item> ofColor = items(scene, color);
		swipe(scene, new int[] {3, 5, 4, 5});
		List<Item> left = items(scene, color);
		left.retainAll(ofColor);
		assertTrue(left.isEmpty());
		assertTrue(board(scene).getJewels()[3][5].getID() != 29);

		// A line berry and a bomb fire when matched: set up at the bottom of level 100's board.
		scene = enter(100, PlayMode.NORMAL);
		waitForPlay(scene);
		Item[][] jewels = board(scene).getJewels();
		// Blue, blue, blue horizontal line berry after the swap: the whole bottom row goes.
		paint(new int[][] {{0, 7, 2}, {1, 6, 2}, {1, 7, 3}, {2, 7, 16}});
		Item[] row = new Item[8];
		for (int x = 0; x < 8; x++) row[x] = jewels[x][7];
		row[1] = jewels[1][6];
		swipe(scene, new int[] {1, 6, 1, 7});
		for (int x = 0; x < 8; x++) assertNotSame("row cell " + x, row[x], jewels[x][7]);
		settle(scene);
		// Blue, blue, blue bomb: the cells around the bomb go.
		paint(new int[][] {{3, 7, 2}, {4, 6, 2}, {4, 7, 3}, {5, 7, 23}});
		Item[][] area = new Item[8][8];
		for (int x = 4; x <= 6; x++) for (int y = 6; y <= 7; y++) area[x][y] = jewels[x][y];
		area[4][6] = jewels[4][7];
		area[4][7] = jewels[4][6];
		swipe(scene, new int[] {4, 6, 4, 7});
		for (int x = 4; x <= 6; x++) for (int y = 6; y <= 7; y++) assertNotSame(x + "," + y, area[x][y], jewels[x][y]);
		settle(scene);
		assertEquals(2, scene.getNumberOfSwipes());
	}

	/** A match breaks the ice under it and hits the rock and the boxes next to it. */
	@Test
	public void matchesBreakIceRockAndBoxes() {
		start(130, 0);
		// Level 11's tutorial: three red berries on ice.
		GameScene scene = enter(11, PlayMode.NORMAL);
		assertTrue(waitUntil(() -> screen().contains("TutorialOkBtn"), 8));
		player.tap(370, 325);
		assertTrue(waitUntil(() -> screen().contains("Brake ice by matching"), 3));
		swipe(scene, new int[] {4, 6, 4, 5});
		for (int x = 2; x <= 4; x++) assertEquals(0, board(scene).getIce()[x][5]);
		settle(scene);
		assertTrue((Integer) GamePlayer.field(scene, GlassMoveBasedGameScene.class, "currentBrokeGlass") >= 3);

		// Level 71's tutorial: red berries on the rock, then yellow ones to dig a metre.
		scene = enter(71, PlayMode.NORMAL);
		assertTrue(waitUntil(() -> screen().contains("TutorialOkBtn"), 12));
		player.tap(370, 325);
		assertTrue(waitUntil(() -> screen().contains("Try it by matching these"), 3));
		swipe(scene, new int[] {0, 6, 0, 5});
		for (int x = 0; x <= 2; x++) assertTrue(board(scene).getJewels()[x][7].getID() != 32);
		GameScene level71 = scene;
		assertTrue(waitUntil(() -> screen().contains("TutorialOkBtn"), 8));
		player.tap(370, 325);
		assertTrue(waitUntil(() -> screen().contains("Match these yellow"), 3));
		swipe(scene, new int[] {6, 5, 5, 5});
		settle(scene);
		assertTrue(waitUntil(() -> board(level71).getFistIndexofProcessing() > 0 && level71.getGameControl().isAnimationFinished(), 8));
		assertTrue((Integer) GamePlayer.field(scene, DirtMoveBasedGameScene.class, "currentDigMeters") > 0);

		// Level 60's boxes take two hits: blue, blue, blue along the boxed bottom row, twice.
		scene = enter(60, PlayMode.NORMAL);
		waitForPlay(scene);
		Item[][] jewels = board(scene).getJewels();
		for (int hit = 1; hit <= 2; hit++) {
			paint(new int[][] {{0, 6, 2}, {1, 6, 2}, {2, 5, 2}, {2, 6, 3}});
			swipe(scene, new int[] {2, 5, 2, 6});
			for (int x = 0; x <= 2; x++) {
				assertEquals(hit == 1, jewels[x][7].getID() == 31);
				if (hit == 1) assertEquals(1, jewels[x][7].getState());
			}
			settle(scene);
		}
	}

	/** After 5 s without a move the hint blinks a possible move; an idle animation comes on. */
	@Test
	public void hintBlinksAfterFiveSecondsAndIdleAnimationPlays() {
		start(130, 0);
		GameScene scene = enter(100, PlayMode.NORMAL);
		PotentialMatchChecker checker = scene.getGameControl().getGameProcessor().getPotentialMatchChecker();
		assertTrue(waitUntil(checker::isActive, 3));
		player.waitSeconds(4.5);
		assertFalse(hinting(scene));
		assertTrue(waitUntil(() -> hinting(scene), 4));

		IdleProcessor idle = scene.getGameControl().getIdleProcessor();
		assertNotNull(idle.currentIdleAnimation);
		assertTrue((Boolean) GamePlayer.field(idle.currentIdleAnimation, IdleAnimation.class, "isAnimationPlay"));
		assertTrue(idle.currentIdleAnimation.getClass().getSimpleName(), waitUntil(() -> appeared(idle.currentIdleAnimation), 11));

		// Hidden mid-blink, every hinted berry stays at its normal size.
		assertTrue(waitUntil(() -> hinting(scene), 4));
		scene.getGameControl().hidePotentialMatch();
		player.waitSeconds(0.2);
		for (ItemView view : scene.getBoardView().getItemView()) {
			assertEquals(view.getNormalSize(), view.getScaleX(), 0.01f);
		}

		// A move hides the hint, and the wait starts again.
		swipe(scene, findSwap(scene, true));
		settle(scene);
		player.waitSeconds(1.5);
		assertFalse(hinting(scene));
		assertTrue(checker.isActive());

		// Hints off in the settings (stored, read back on resume): no hint on the next level.
		player.home();
		prefs().edit().putBoolean("SETTINGS_HINTS_ON", false).commit();
		player.comeBack();
		GameScene next = enter(6, PlayMode.NORMAL);
		player.waitSeconds(12);
		assertFalse(hinting(next));
		assertNull(GamePlayer.field(next.getGameControl().getGameProcessor().getPotentialMatchChecker(),
				PotentialMatchChecker.class, "potentialMatch"));
	}

	/** With no possible move the board reshuffles by itself; no move is charged, the clock waits. */
	@Test
	public void boardWithoutMovesShufflesItself() {
		start(130, 0);
		GameScene scene = enter(33, PlayMode.NORMAL);
		waitForPlay(scene);
		// Three colours laid diagonally leave no move at all.
		int[][] cells = new int[64][];
		for (int i = 0; i < 64; i++) cells[i] = new int[] {i % 8, i / 8, 2 + (i % 8 + i / 8) % 3};
		paint(cells);
		PotentialMatchChecker checker = scene.getGameControl().getGameProcessor().getPotentialMatchChecker();
		assertNull(checker.getPotentialMatch());
		float time = timeLeft(scene);

		scene.getGameControl().getGameProcessor().showPotentialMatch(); // as when the board settles
		player.waitSeconds(0.5);
		assertTrue(scene.getNoMatchesPopUp().isVisible());
		assertEquals("the clock waits while shuffling", time, timeLeft(scene), 0.05);
		assertTrue(waitUntil(() -> scene.getGameControl().isAnimationFinished()
				&& !(Boolean) GamePlayer.field(scene, TimeBasedGameScene.class, "shuffling"), 15));
		assertNotNull(checker.getPotentialMatch());
		assertBoardShown(scene);
		assertEquals(0, scene.getNumberOfSwipes());
		assertEquals(7, model.getEnergyAmount());
		player.waitSeconds(2);
		assertTrue(timeLeft(scene) < time - 1);
	}

	// ===========================================================
	// Helpers
	// ===========================================================

	/** Starts the game with levels up to {@code unlocked} open and waits for the map. */
	private void start(int unlocked, int lastLocation) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putInt("UNLOCKED_LEVELS_NUMBER", unlocked).putInt("LAST_VIEWED_LOCATION", lastLocation)
				.putBoolean("WHEEL_TUTORIAL_COMPLETE", true);
		for (int i = 0; i < unlocked - 1; i++) {
			editor.putInt("LEVEL_STARS_" + i, 3);
		}
		editor.commit();
		player = new GamePlayer();
		model = player.activity.getModel();
		player.waitSeconds(12);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("lsdkjfJewelManiaSAGAsdfks", 0);
	}

	/** Starts a level as the map's Play does, from the map, and waits for its intro. */
	private GameScene enter(int level, PlayMode mode) {
		if (!(player.scene() instanceof MapScene)) {
			player.activity.setMapScene(MapScene.STATE_NONE);
			player.waitSeconds(0.1);
		}
		model.setCurrentLevel(level - 1);
		model.setCurrentPlayMode(mode);
		player.activity.setGameScene();
		player.waitSeconds(0.5);
		return (GameScene) player.scene();
	}

	/** Lets time pass until the condition holds, at most the given seconds; tells whether it held. */
	private boolean waitUntil(BooleanSupplier condition, double seconds) {
		for (double t = 0; t < seconds && !condition.getAsBoolean(); t += 0.1) {
			player.waitSeconds(0.1);
		}
		return condition.getAsBoolean();
	}

	/** Waits for the intro: the goal banner comes and goes, then on timed levels the GO sign. */
	private void waitForPlay(GameScene scene) {
		assertTrue(waitUntil(() -> banner(scene).isVisible(), 12));
		assertTrue(waitUntil(() -> !banner(scene).isVisible(), 3));
		player.waitSeconds(0.1);
		assertTrue(waitUntil(() -> !((Entity) GamePlayer.field(scene, GameScene.class, "goPopUp")).isVisible(), 2));
		settle(scene);
	}

	private static Entity banner(GameScene scene) {
		return (Entity) GamePlayer.field(scene, GameScene.class, "levelGoalBanner");
	}

	/** Puts berries on the board as the boosters do: {x, y, id} each, then lets a frame pass. */
	private void paint(int[][] cells) {
		for (int[] c : cells) {
			GameProcessUtil.setBlastGem(c[0], c[1], c[2]);
		}
		player.waitSeconds(0.1);
	}

	private static List<Item> items(GameScene scene, int color) {
		List<Item> found = new ArrayList<>();
		for (Item[] column : board(scene).getJewels()) {
			for (Item item : column) {
				if (item != null && item.getColor() == color) found.add(item);
			}
		}
		return found;
	}

	/** Some cell of the current hint is scaled up by the blink. */
	private static boolean hinting(GameScene scene) {
		List<?> hint = (List<?>) GamePlayer.field(scene.getGameControl().getGameProcessor().getPotentialMatchChecker(),
				PotentialMatchChecker.class, "potentialMatch");
		if (hint == null) return false;
		for (ItemView view : scene.getBoardView().getItemView()) {
			if (view.getScaleX() > view.getNormalSize() + 0.01f) return true;
		}
		return false;
	}

	/** The idle animation's creature has come on to the board. */
	private static boolean appeared(IdleAnimation animation) {
		switch (animation.getClass().getSimpleName()) {
			case "SpiderAnimation":
				return ((Entity) GamePlayer.field(animation, animation.getClass(), "spider")).getY()
						> (Float) GamePlayer.field(animation, animation.getClass(), "spiderStartY");
			case "EagleAnimation":
				return ((Entity) GamePlayer.field(animation, animation.getClass(), "eagleSprite")).hasParent();
			default:
				return ((Entity) GamePlayer.field(animation, animation.getClass(), "caterpillarSprite")).isVisible();
		}
	}

	private Dialog mapDialog() {
		return (Dialog) GamePlayer.field(player.scene(), MapScene.class, "currentDialog");
	}

	private String screen() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		player.print(new PrintStream(out));
		return out.toString();
	}

	private static BoardModel board(GameScene scene) {
		return (BoardModel) GamePlayer.field(scene, GameScene.class, "boardModel");
	}

	private static String movesShown(GameScene scene) {
		return ((Text) GamePlayer.field(scene, MoveBasedGameScene.class, "movesText")).getText();
	}

	private static int points(GameScene scene) {
		return (Integer) GamePlayer.field(scene, GameScene.class, "numberOfPoints");
	}

	private static float timeLeft(GameScene scene) {
		return (Float) GamePlayer.field(scene, TimeBasedGameScene.class, "timeLeft");
	}

	private static ItemView view(GameScene scene, int x, int y) {
		return scene.getGameControl().getBoardHashmaps().getModelViewHashMap().get(board(scene).getJewels()[x][y]);
	}

	/** Every item in the playing rows has a visible view on its own cell. */
	private static void assertBoardShown(GameScene scene) {
		BoardModel board = board(scene);
		for (int x = 0; x < board.getJewels().length; x++) {
			for (int y = board.getFistIndexofProcessing(); y < board.getLastIndexofProcessing(); y++) {
				if (board.getJewels()[x][y] != null && board.getJewels()[x][y].getID() > 0) {
					ItemView view = view(scene, x, y);
					assertTrue(x + "," + y, view.isVisible() && view.getAlpha() == 1);
					assertEquals(x, scene.getBoardView().getIindex(view));
					assertEquals(y, scene.getBoardView().getJindex(view));
				}
			}
		}
	}

	/** Screen point of a cell's centre. */
	private static float[] center(GameScene scene, int x, int y) {
		ItemView view = view(scene, x, y);
		return view.convertLocalToSceneCoordinates(view.getWidth() / 2, view.getHeight() / 2);
	}

	private void swipe(GameScene scene, int[] swap) {
		float[] from = center(scene, swap[0], swap[1]);
		float[] to = center(scene, swap[2], swap[3]);
		player.swipe(from[0], from[1], to[0], to[1]);
	}

	private void settle(GameScene scene) {
		for (int i = 0; i < 80 && !scene.getGameControl().isAnimationFinished(); i++) {
			player.waitSeconds(0.25);
		}
		assertTrue(scene.getGameControl().isAnimationFinished());
	}

	/** A swap of two plain berries that makes a line of three, or, if not matching, one that makes none. */
	private static int[] findSwap(GameScene scene, boolean matching) {
		BoardModel board = board(scene);
		Item[][] j = board.getJewels();
		for (int y = board.getFistIndexofProcessing(); y < board.getLastIndexofProcessing(); y++) {
			for (int x = 0; x < j.length; x++) {
				for (int[] d : new int[][] {{1, 0}, {0, 1}}) {
					int x2 = x + d[0];
					int y2 = y + d[1];
					if (x2 >= j.length || y2 >= board.getLastIndexofProcessing() || color(j, x, y) < 0 || color(j, x2, y2) < 0
							|| color(j, x, y) == color(j, x2, y2) || GameProcessUtil.hasWall(x, y, x2, y2)) {
						continue;
					}
					Item t = j[x][y];
					j[x][y] = j[x2][y2];
					j[x2][y2] = t;
					boolean match = line(j, x, y) || line(j, x2, y2);
					j[x2][y2] = j[x][y];
					j[x][y] = t;
					if (match == matching) {
						return new int[] {x, y, x2, y2};
					}
				}
			}
		}
		throw new AssertionError("no such swap");
	}

	private static int color(Item[][] j, int x, int y) {
		boolean plain = x >= 0 && y >= 0 && x < j.length && y < j[0].length && j[x][y] != null
				&& GameProcessUtil.isSimpleGem(j[x][y].getID()) && j[x][y].isStackable();
		return plain ? j[x][y].getColor() : -1;
	}

	private static boolean line(Item[][] j, int x, int y) {
		int c = color(j, x, y);
		int h = 1;
		int v = 1;
		for (int k = x + 1; color(j, k, y) == c; k++) h++;
		for (int k = x - 1; color(j, k, y) == c; k--) h++;
		for (int k = y + 1; color(j, x, k) == c; k++) v++;
		for (int k = y - 1; color(j, x, k) == c; k--) v++;
		return h >= 3 || v >= 3;
	}
}
