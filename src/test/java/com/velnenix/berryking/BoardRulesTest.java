package com.velnenix.berryking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.velnenix.berryking.control.game.GameProcessor;
import com.velnenix.berryking.control.game.MatchDeleter;
import com.velnenix.berryking.control.game.Match;
import com.velnenix.berryking.control.game.MatchFinder;
import com.velnenix.berryking.control.game.PotentialMatchChecker;
import com.velnenix.berryking.control.game.blockProcessor.ButterflyProcessor;
import com.velnenix.berryking.model.Booster;
import com.velnenix.berryking.model.LevelData;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.model.PlayMode;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.parsers.LevelParser;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.GlassMoveBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.events.IShuffleFinishListener;
import com.velnenix.berryking.scenes.gameScenes.events.ShuffleFinishEvent;
import com.velnenix.berryking.utils.GameProcessUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The board rules: the level files as LevelParser reads them, and moves made with taps on a level
 * the game has opened. Before a move the board is planted cell by cell, the way the boosters place
 * items (GameProcessUtil.setBlastGem), so the move's first pass through the model is the same
 * whatever the random refill draws; later waves are only checked for what holds after any draw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class BoardRulesTest {

	private GamePlayer player;
	private GameScene scene;
	private BoardModel board;
	private GameProcessor processor;
	/** Background berries, laid out by (column + row) % 3: no line and no move. */
	private int[] palette;

	@Test
	public void levelFiles() {
		Model model = new Model();
		// Level 102: ice under the top row, two layers on (3,0), walls between columns 3 and 4.
		BoardModel level = parse(model, 102);
		assertEquals(8, level.getJewels().length);
		assertEquals(8, level.getJewels()[0].length);
		assertEquals(5, level.getJewels()[0][0].getID());
		assertEquals(2, level.getIce()[3][0]);
		assertEquals(1, level.getIce()[7][0]);
		assertEquals(0, level.getIce()[0][0]);
		assertTrue(GameProcessUtil.hasWall(3, 2, 4, 2) && GameProcessUtil.hasWall(4, 5, 3, 5));
		assertFalse(GameProcessUtil.hasWall(3, 1, 4, 1) || GameProcessUtil.hasWall(3, 2, 3, 3));
		// Level 63: boxes that take two hits; level 43: a teleport from (1,4) to (6,0).
		level = parse(model, 63);
		assertEquals(31, level.getJewels()[1][7].getID());
		assertEquals(2, level.getJewels()[1][7].getState());
		level = parse(model, 43);
		assertEquals(1, level.getTeleports().length);
		assertEquals(new Point(1, 4), level.getTeleports()[0].getEntrance());
		assertEquals(new Point(6, 0), level.getTeleports()[0].getExit());
		assertSame(level.getTeleports()[0], level.getTeleportforEntrance(1, 4));

		for (int n = 1; n <= 130; n++) {
			LevelData data = model.getLevelData(n - 1);
			BoardModel b = parse(model, n);
			String name = "level " + n;
			int rows = b.getJewels()[0].length;
			assertEquals(name, 8, b.getJewels().length);
			assertTrue(name, rows >= 8);
			assertEquals(name, 0, new MatchFinder(b).getMatches().size());
			assertNotNull(name, new PotentialMatchChecker(b, null, null, null, null).getPotentialMatch());
			int iced = 0;
			int firstRock = -1;
			for (int j = 0; j < rows; j++) {
				boolean rock = false;
				for (int i = 0; i < 8; i++) {
					iced += b.getIce()[i][j] > 0 ? 1 : 0;
					rock |= b.getJewels()[i][j].getID() == 32;
				}
				firstRock = firstRock < 0 && rock ? j : firstRock;
				assertTrue(name + " row " + j, rock || firstRock < 0);
			}
			int type = data.getLevelType();
			if (type == 2 || type == 3) {
				assertTrue(name, iced >= data.getGoalNumber());
			}
			if (type == 4 || type == 5) {
				// One metre per rock row dug; the goal line is drawn under row rows - 5.
				assertTrue(name, firstRock >= 0 && firstRock < 8);
				assertEquals(name, rows - 5, firstRock + data.getGoalNumber() - 1);
			}
			for (Booster booster : data.getBoosters()) {
				assertTrue(name + " offers the Ice Breaker", booster.getType() != 3 || iced > 0);
			}
		}

		// The cells the tutorial scripts point at (red 6, blue 2, yellow 7; "!" means not that ID).
		String[] tutorials = {
			"1: 6@0,2 6@2,2 6@3,2 !6@1,2 2@0,4 2@2,4 2@1,5 !2@1,4 7@7,3 7@6,4 7@6,5 !7@6,3",
			"2: 6@4,2 6@4,3 6@4,5 6@5,4 !6@4,4 6@1,5 6@2,5 !6@3,5",
			"3: 2@1,5 2@2,5 2@4,5 2@5,5 2@3,4 !2@3,5 7@4,4",
			"4: 3@4,3 3@4,4 3@3,5 3@2,5 3@4,6 !3@4,5 !3@4,2 !3@1,5 4@5,2 4@5,3 4@5,5 4@6,4 !4@5,4",
			"11: 6@2,5 6@3,5 6@4,6 !6@4,5",
			"41: 31@3,3",
			"71: 32@2,7 6@0,5 6@1,6 6@2,6 !6@0,6 32@0,7 32@1,7 7@5,5 7@6,6 7@6,7 !7@6,5",
			"81: 30@5,2",
			"91: 33@5,2",
		};
		for (String tutorial : tutorials) {
			String[] cells = tutorial.split(":? ");
			BoardModel b = parse(model, Integer.parseInt(cells[0]));
			for (int k = 1; k < cells.length; k++) {
				String[] at = cells[k].replace("!", "").split("[@,]");
				int id = b.getJewels()[Integer.parseInt(at[1])][Integer.parseInt(at[2])].getID();
				assertEquals(tutorial + " / " + cells[k], !cells[k].startsWith("!"), id == Integer.parseInt(at[0]));
			}
		}
		level = parse(model, 11);
		for (int i = 2; i <= 5; i++) {
			for (int j = 2; j <= 5; j++) {
				assertEquals(1, level.getIce()[i][j]);
			}
		}
		level = parse(model, 21);
		for (int[] cell : new int[][] {{3, 3}, {4, 3}, {3, 4}, {4, 4}}) {
			assertTrue(level.getIce()[cell[0]][cell[1]] > 0);
			assertTrue(GameProcessUtil.isSimpleGem(level.getJewels()[cell[0]][cell[1]].getID()));
		}
		parse(model, 61);
		assertTrue(GameProcessUtil.hasWall(4, 3, 5, 3) && GameProcessUtil.hasWall(5, 3, 4, 3));
		assertTrue(parse(model, 71).getJewels()[0].length >= 13);
		assertTrue(GameProcessUtil.isSimpleGem(parse(model, 111).getJewels()[3][5].getID()));
	}

	@Test
	public void swapRules() {
		open(102, 2, 3, 5);
		int icedBefore = iced();
		// A swap that matches nothing is swapped back and not counted.
		plant();
		Item[][] before = copy();
		swap(5, 6, 6, 6);
		assertSame(before[6][6], board.getJewels()[5][6]);
		settle();
		assertBoard(before);
		assertEquals(0, scene.getNumberOfSwipes());
		// A wall between (3,3) and (4,3) blocks the swap that would line up three 7s.
		plant("........",
		      "....7...",
		      "....7...",
		      "...7....");
		before = copy();
		swap(3, 3, 4, 3);
		assertBoard(before);
		settle();
		assertBoard(before);
		assertEquals(0, scene.getNumberOfSwipes());

		// The 7 of (1,4) moves left under the two 7s of column 0: they go, the items above fall and
		// new berries fill the top. (Refills in one column of this background cannot reach the ice.)
		plant("........",
		      "........",
		      "7.......",
		      "7.......",
		      ".7......");
		before = copy();
		swap(1, 4, 0, 4);
		assertEquals(1, scene.getNumberOfSwipes());
		Set<Item> old = items(before);
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				Item now = board.getJewels()[i][j];
				if (i == 0 && j < 3) {
					assertFalse(old.contains(now));
					assertTrue(GameProcessUtil.isSimpleGem(now.getID()));
				} else if (i == 0 && j < 5) {
					assertSame(before[0][j - 3], now);
				} else {
					assertSame(i == 1 && j == 4 ? before[0][4] : before[i][j], now);
				}
			}
		}
		// 25 x 1 simple match x (0 earlier + 3 cells - 1) for each cell.
		assertPoints(50, 50, 50);
		settle();
		assertEquals(0, new MatchFinder(board).getMatches().size());

		// A match on (2,0), (3,0) and (4,0) takes one ice layer off each; the last one gives 1000
		// points more.
		plant("..77....",
		      "....7...");
		swap(4, 1, 4, 0);
		assertEquals(2, scene.getNumberOfSwipes());
		assertEquals(0, board.getIce()[2][0]);
		assertEquals(1, board.getIce()[3][0]);
		assertEquals(0, board.getIce()[4][0]);
		assertEquals(1, board.getIce()[5][0]);
		assertPoints(1050, 50, 1050);
		settle();
		assertEquals(icedBefore - iced(), GamePlayer.field(scene, GlassMoveBasedGameScene.class, "currentBrokeGlass"));

		// A line that joins two earlier lines folds all three into one match of seven.
		plant("........",
		      "........",
		      "........",
		      "777.....",
		      "..7.....",
		      "777.....");
		List<Match> matches = new MatchFinder(board).getMatches();
		assertEquals(1, matches.size());
		assertEquals(7, matches.get(0).getSet().size());
	}

	@Test
	public void specialGems() {
		open(6, 2, 4, 5);
		// Four in a row make a line gem on the swapped cell: across, kind 8 (ID 8 + colour 5)...
		plant("........",
		      "........",
		      "........",
		      "66.6....",
		      "..6.....");
		Item[][] before = copy();
		swap(2, 4, 2, 3);
		assertEquals(13, board.getJewels()[2][3].getID());
		assertSame(before[3][2], board.getJewels()[3][3]);
		assertPoints(75, 75, 75, 75);
		settle();
		// ...down, kind 15, which then falls to the bottom of the emptied cells.
		plant(".....6..",
		      ".....6..",
		      "....6...",
		      ".....6..");
		swap(4, 2, 5, 2);
		assertEquals(20, board.getJewels()[5][3].getID());
		settle();
		// An L of five makes a bomb (kind 22).
		plant("........",
		      "........",
		      "........",
		      "........",
		      "..6.....",
		      "66......",
		      "..6.....",
		      "..6.....");
		swap(2, 4, 2, 5);
		assertEquals(27, board.getJewels()[2][7].getID());
		settle();
		// Five in a row make a Magic Jam (29).
		plant("..6.....",
		      "66.66...");
		swap(2, 0, 2, 1);
		assertEquals(29, board.getJewels()[2][1].getID());
		settle();

		// A line gem in a match clears its column; every cell it clears counts as a combo, 300.
		plant("........",
		      "........",
		      "........",
		      "........",
		      "....=6..",
		      "......6.");
		before = copy();
		swap(6, 5, 6, 4);
		assertGone(before, 4, 0, 4, 7);
		assertGone(before, 5, 4, 5, 4);
		assertGone(before, 6, 5, 6, 5);
		assertSame(before[6][4], board.getJewels()[6][5]);
		assertPoints(300, 300, 300, 300, 300, 300, 300, 300, 300, 300);
		settle();
		// A line gem swapped with a line gem: each clears its own line.
		plant("........",
		      "........",
		      "...=D...");
		before = copy();
		swap(3, 2, 4, 2);
		assertGone(before, 0, 2, 7, 2);
		assertGone(before, 4, 0, 4, 7);
		settle();
		// Two bombs: the 5 x 5 block around the first one tapped.
		plant("........",
		      "........",
		      "........",
		      "........",
		      "...KK...");
		before = copy();
		swap(3, 4, 4, 4);
		assertGone(before, 1, 2, 5, 6);
		settle();
		// A Magic Jam swapped with a berry: every berry of that colour.
		plant("6.......",
		      "........",
		      ".....6..",
		      "........",
		      "........",
		      "........",
		      "...M6...",
		      ".......6");
		before = copy();
		swap(3, 6, 4, 6);
		for (int[] cell : new int[][] {{0, 0}, {5, 2}, {3, 6}, {4, 6}, {7, 7}}) {
			assertGone(before, cell[0], cell[1], cell[0], cell[1]);
		}
		settle();
	}

	@Test
	public void blockers() {
		// Level 63: boxes that take two hits along the bottom row. The match in column 3 hits the
		// box under it once; the 5s falling onto row 6 then match beside it and hit it again.
		open(63, 2, 3, 4);
		plant("........",
		      "........",
		      "...5....",
		      "...5....",
		      "...7....",
		      "...7....",
		      "..7.55..",
		      ".      .");
		Item[][] before = copy();
		swap(2, 6, 3, 6);
		assertSame(before[3][7], board.getJewels()[3][7]);
		assertEquals(1, before[3][7].getState());
		assertEquals(2, board.getJewels()[4][7].getState());
		assertSame(before[3][3], board.getJewels()[3][6]);
		assertPoints(50, 50, 50);
		settle();
		assertGone(before, 3, 7, 3, 7);
		assertTrue(board.getJewels()[3][7].isMovable());

		// Level 73: rock from row 6 down; a match beside it digs it out and the berries fall in.
		open(73, 2, 3, 5);
		plant("........",
		      "........",
		      "........",
		      "...6....",
		      "...6....",
		      "..6.....",
		      "        ",
		      "        ");
		before = copy();
		swap(2, 5, 3, 5);
		assertGone(before, 3, 6, 3, 6);
		assertTrue(GameProcessUtil.isSimpleGem(board.getJewels()[3][6].getID()));
		assertEquals(32, board.getJewels()[2][6].getID());
		assertPoints(50, 50, 50, 1000);
		settle();

		// Level 118: black berries in rows 6 and 7 take the colour of a match beside them.
		open(118, 2, 4, 7);
		plant("........",
		      "........",
		      "........",
		      "...6....",
		      "...6....",
		      "..6.....",
		      "        ",
		      "        ");
		before = copy();
		swap(2, 5, 3, 5);
		assertGone(before, 3, 6, 3, 6);
		assertEquals(6, board.getJewels()[3][6].getID());
		assertEquals(33, board.getJewels()[3][7].getID());
		assertEquals(33, board.getJewels()[4][6].getID());
		settle();

		// Level 112: a butterfly set again on the berry it holds, as a draw or startAt can pick
		// it, keeps that berry blocked.
		open(112, 2, 3, 4);
		ButterflyProcessor butterfly = processor.getBlockProcessor().getButterflyProcessors().get(0);
		Point held = butterfly.getCurrentButterflyPosition();
		butterfly.startAt(held.x, held.y);
		assertTrue(board.getJewels()[held.x][held.y].isBlocked());
	}

	@Test
	public void shuffle() {
		// A board without a move: when the board settles the game shuffles the same berries, and
		// plays on once a move exists.
		open(6, 2, 4, 5);
		plant();
		int[] planted = ids();
		final ArrayList<int[]> shuffled = new ArrayList<int[]>();
		processor.addShuffleFinishListener(new IShuffleFinishListener() {
			@Override
			public void onShuffleFinished(ShuffleFinishEvent event) {
				shuffled.add(ids());
			}
		});
		processor.showPotentialMatch();
		settle();
		assertArrayEquals(planted, shuffled.get(0));
		assertEquals(0, new MatchFinder(board).getMatches().size());
		assertNotNull(processor.getPotentialMatchChecker().getPotentialMatch());
	}

	// ===========================================================
	// Playing a level
	// ===========================================================

	private static BoardModel parse(Model model, int level) {
		BoardModel b = LevelParser.parse("xml/levels/level" + level + ".xml",
				RuntimeEnvironment.getApplication().getResources(), model.getLevelData(level - 1));
		GameProcessUtil.setBoardModel(b);
		return b;
	}

	/** Opens the level from the map, as the level start dialog does, and waits for the board. */
	private void open(int level, int... palette) {
		this.palette = palette;
		if (player == null) {
			player = new GamePlayer();
			player.permission(true);
			player.waitSeconds(12);
		} else {
			scene.setMapScene();
			player.waitSeconds(1);
		}
		Model model = player.activity.getModel();
		model.setCurrentPlayMode(PlayMode.NORMAL);
		model.setCurrentLevel(level - 1);
		player.activity.setGameScene();
		player.waitSeconds(1);
		scene = (GameScene) player.scene();
		board = (BoardModel) GamePlayer.field(scene, GameScene.class, "boardModel");
		processor = scene.getGameControl().getGameProcessor();
		// The board takes taps once the goal banner that opens the level has gone.
		Entity banner = (Entity) GamePlayer.field(scene, GameScene.class, "levelGoalBanner");
		boolean shown = false;
		for (int k = 0; k < 40 && (!shown || banner.isVisible()); k++) {
			player.waitSeconds(0.25);
			shown |= banner.isVisible();
		}
		settle();
	}

	/**
	 * Plants rows from the top: '.' is the background berry, a space leaves the cell as it is, any
	 * other character c is the item with ID c - '0' ('6' a red berry, '=' 13 and 'D' 20 red line
	 * gems, 'K' 27 a red bomb, 'M' 29 a Magic Jam). Rows not given are background.
	 */
	private void plant(String... rows) {
		for (int j = 0; j < 8; j++) {
			for (int i = 0; i < 8; i++) {
				char c = j < rows.length ? rows[j].charAt(i) : '.';
				if (c != ' ') {
					GameProcessUtil.setBlastGem(i, j, c == '.' ? palette[(i + j) % 3] : c - '0');
				}
			}
		}
		// The replaced views leave the touch areas on the next update.
		player.waitSeconds(0.1);
	}

	/** Taps a cell, then its neighbour. */
	private void swap(int i1, int j1, int i2, int j2) {
		player.tap(33 + 59 * i1, 243 + 59 * j1);
		player.tap(33 + 59 * i2, 243 + 59 * j2);
	}

	private void settle() {
		for (int k = 0; k < 40 && processor.isAnimating; k++) {
			player.waitSeconds(0.5);
		}
		assertFalse(processor.isAnimating);
	}

	private Item[][] copy() {
		Item[][] copy = new Item[8][];
		for (int i = 0; i < 8; i++) {
			copy[i] = board.getJewels()[i].clone();
		}
		return copy;
	}

	private static Set<Item> items(Item[][] cells) {
		Set<Item> items = new HashSet<Item>();
		for (Item[] column : cells) {
			items.addAll(Arrays.asList(column));
		}
		return items;
	}

	private int[] ids() {
		int[] ids = new int[64];
		for (int k = 0; k < 64; k++) {
			ids[k] = board.getJewels()[k / 8][k % 8].getID();
		}
		Arrays.sort(ids);
		return ids;
	}

	private int iced() {
		int iced = 0;
		for (int k = 0; k < 64; k++) {
			iced += board.getIce()[k / 8][k % 8] > 0 ? 1 : 0;
		}
		return iced;
	}

	private void assertBoard(Item[][] expected) {
		for (int i = 0; i < 8; i++) {
			assertTrue(Arrays.equals(expected[i], board.getJewels()[i]));
		}
	}

	/** Every item that stood in the block (i1,j1)..(i2,j2) has left the board. */
	private void assertGone(Item[][] before, int i1, int j1, int i2, int j2) {
		Set<Item> now = items(copy());
		for (int i = i1; i <= i2; i++) {
			for (int j = j1; j <= j2; j++) {
				assertFalse(i + "," + j, now.contains(before[i][j]));
			}
		}
	}

	/** The points shown on the cells the move's first wave removed, in any order. */
	private void assertPoints(Integer... points) {
		MatchDeleter deleter = (MatchDeleter) GamePlayer.field(processor, GameProcessor.class, "matchDeleter");
		Integer[] shown = new Integer[deleter.getItemViewsForDelete().size()];
		for (int k = 0; k < shown.length; k++) {
			shown[k] = deleter.getItemViewsForDelete().get(k).getPoints();
		}
		Arrays.sort(shown);
		Arrays.sort(points);
		assertArrayEquals(points, shown);
	}
}
