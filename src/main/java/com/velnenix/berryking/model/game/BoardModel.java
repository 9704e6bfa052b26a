package com.velnenix.berryking.model.game;

import com.velnenix.berryking.model.ItemProbability;
import com.velnenix.berryking.model.LevelData;
import com.velnenix.berryking.vo.Constants;

import java.util.Random;

/**
 * The board of one level. Every per-cell array is indexed [column][row], with 8 columns and at
 * least 8 rows. Only the rows of the processing window [first, last) take part in play; dig levels
 * move the window down as rock is cleared.
 *
 * A type code is -1 (no cell), -2 (hole) or state * STATE_FACTOR + ice * ICE_FACTOR + id, where
 * id 1 stands for a random berry. The colour matrix holds each cell's geometry bits: walls on the
 * left (1), below (2), on the right (4) and above (8), and no new berries at the column top (16).
 */
public class BoardModel {

	private final Item[][] jewels;
	private final int[][] matrix;
	private final int[][] ice;
	private final int[][] geometry;
	private final Teleport[] teleports;
	private final LevelData levelData;
	private final ItemsMap hashMap = new ItemsMap();
	private final Random random = new Random();
	private int fistIndexofProcessing = 0;
	private int lastIndexofProcessing;

	public BoardModel(int[][] typeMatrix, int[][] colorMatrix, Teleport[] teleports, LevelData levelData) {
		int columns = typeMatrix.length;
		int rows = typeMatrix[0].length;
		jewels = new Item[columns][rows];
		ice = new int[columns][rows];
		matrix = typeMatrix;
		geometry = colorMatrix;
		this.teleports = teleports;
		this.levelData = levelData;
		// The window is as tall as the board is wide.
		lastIndexofProcessing = columns;
		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rows; j++) {
				int code = typeMatrix[i][j];
				if (code < 0) {
					if (code == -2) {
						setItem(i, j, code);
					}
					continue;
				}
				int id = code % Constants.ICE_FACTOR;
				ice[i][j] = code % Constants.STATE_FACTOR / Constants.ICE_FACTOR;
				if (id != 1) {
					setItem(i, j, id);
					jewels[i][j].setState(code / Constants.STATE_FACTOR);
				}
			}
		}
		// Random berries come last, so that none of them completes a line with a set item.
		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rows; j++) {
				if (typeMatrix[i][j] >= 0 && typeMatrix[i][j] % Constants.ICE_FACTOR == 1) {
					setRandomWithoutLine(i, j);
					jewels[i][j].setState(typeMatrix[i][j] / Constants.STATE_FACTOR);
				}
			}
		}
	}

	public Item[][] getJewels() {
		return jewels;
	}

	public int getFistIndexofProcessing() {
		return fistIndexofProcessing;
	}

	public void setFistIndexofProcessing(int fistIndexofProcessing) {
		this.fistIndexofProcessing = fistIndexofProcessing;
	}

	/**
	 * Exclusive end of the processing window.
	 */
	public int getLastIndexofProcessing() {
		return lastIndexofProcessing;
	}

	public void setLastIndexofProcessing(int lastIndexofProcessing) {
		this.lastIndexofProcessing = lastIndexofProcessing;
	}

	/**
	 * Columns on the board, which is also the height of the processing window.
	 */
	public int getSizeOfBoard() {
		return jewels.length;
	}

	/**
	 * Ice layers per cell, 0 to 2.
	 */
	public int[][] getIce() {
		return ice;
	}

	public int[][] getGeometry() {
		return geometry;
	}

	/**
	 * The level's type codes; -1 and -2 cells are drawn as grass.
	 */
	public int[][] getMatrix() {
		return matrix;
	}

	public Teleport[] getTeleports() {
		return teleports;
	}

	public Teleport getTeleportforEntrance(int i, int j) {
		for (Teleport teleport : teleports) {
			if (teleport.getEntrance().x == i && teleport.getEntrance().y == j) {
				return teleport;
			}
		}
		return null;
	}

	/**
	 * Puts a new item with the given ID at [i][j].
	 */
	public void setItem(int i, int j, int id) {
		try {
			jewels[i][j] = hashMap.get(id).getConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("No item with ID " + id, e);
		}
	}

	/**
	 * Puts a new item at [i][j], drawn from the level's available items by their weights.
	 */
	public void setRandom(int i, int j) {
		ItemProbability[] items = levelData.getIDofAvaibleGems();
		int total = 0;
		for (ItemProbability item : items) {
			total += item.getProbability();
		}
		int k = random.nextInt(total);
		for (ItemProbability item : items) {
			k -= item.getProbability();
			if (k < 0) {
				setItem(i, j, item.getID());
				return;
			}
		}
	}

	/**
	 * Draws, by weight, among the level's items that complete no line of three here; only when
	 * every item would, among all of them.
	 */
	private void setRandomWithoutLine(int i, int j) {
		ItemProbability[] items = levelData.getIDofAvaibleGems();
		int[] weights = new int[items.length];
		int total = 0;
		for (int n = 0; n < items.length; n++) {
			setItem(i, j, items[n].getID());
			int color = jewels[i][j].getColor();
			if (color == 0 || (getRun(i, j, 1, 0, color) + getRun(i, j, -1, 0, color) < 2
					&& getRun(i, j, 0, 1, color) + getRun(i, j, 0, -1, color) < 2)) {
				weights[n] = items[n].getProbability();
				total += weights[n];
			}
		}
		if (total == 0) {
			setRandom(i, j);
			return;
		}
		int k = random.nextInt(total);
		for (int n = 0; n < items.length; n++) {
			k -= weights[n];
			if (k < 0) {
				setItem(i, j, items[n].getID());
				return;
			}
		}
	}

	/**
	 * Number of cells of the given colour next to [i][j] in one direction.
	 */
	private int getRun(int i, int j, int di, int dj, int color) {
		int run = 0;
		for (i += di, j += dj; i >= 0 && i < jewels.length && j >= 0 && j < jewels[0].length
				&& jewels[i][j] != null && jewels[i][j].getColor() == color; i += di, j += dj) {
			run++;
		}
		return run;
	}

	public LevelData getLevelData() {
		return levelData;
	}

	/**
	 * The item class for every item ID.
	 */
	public ItemsMap getHashMap() {
		return hashMap;
	}
}
