/*
 * Moves gems down the board model after cells empty, then replays those moves as animations.
 * fallGemsInModel drops existing gems straight down, diagonally past blocked side columns and
 * through teleports. It then fills each column's top empty cells with random new items and records
 * every cell a gem passes as a waypoint in a FallingItemView. fallGemsInView later starts the
 * queued animations and calls sender.onGemFallFinished once they have all finished.
 * numberOfIterations counts those finishes and is reset by fallGemsInModel, so the model step must
 * run before the view step.
 */
package com.velnenix.berryking.control.game;

import android.graphics.Point;
import android.graphics.PointF;

import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.model.game.Teleport;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.GameSceneSounds;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.modifier.IModifier;

public class GemFallProcessor {
	private BoardModel boardModel;
	private BoardView boardView;
	private BoardHashMaps boardHashmaps;
	private Scene scene;
	protected IEventListener sender;
	/**
	 * Counts finished fall animations; the last one is detected when the count equals the queue
	 * size minus one.
	 */
	private int numberOfIterations = 0;
	/**
	 * Scale for the timing value of a waypoint at row y: delay * (lastIndexofProcessing - 1 - y),
	 * e.g. 0.05 * (9 - 1 - 3) = 0.25 for row 3 when the last index is 9.
	 */
	private float delay = 0.05f;
    private IResourceManager resourceManager;

	public GemFallProcessor(BoardModel boardModel, BoardView boardView, BoardHashMaps boardHashmaps,
			                IResourceManager resourceManager, Scene scene,
			                IEventListener sender) {
        super();
        this.resourceManager = resourceManager;
		this.boardModel = boardModel;
		this.boardView = boardView;
		this.boardHashmaps = boardHashmaps;
		this.scene = scene;
		this.sender = sender;
		this.fallingItemViews = new ArrayList<FallingItemView>();
		this.pointFallingViewHashmap = new HashMap<ItemView, FallingItemView>();
	}

	/**
	 * One FallingItemView per ItemView, so later moves of the same gem append waypoints instead of
	 * creating a second animation.
	 */
	private final HashMap<ItemView, FallingItemView> pointFallingViewHashmap;
	/**
	 * The same FallingItemViews in the order they were first queued; fallGemsInView walks this
	 * list.
	 */
	private ArrayList<FallingItemView> fallingItemViews;

	public void fallGemsInModel() {
		numberOfIterations = 0;
		// Gems already sitting on teleport entrances move before the straight falls.
		processTeleports();
		fallGems();
		// Passed-teleport lists are emptied only here, so within one call a gem goes through each
		// teleport at most once.
		clearTeleports();
	}

	private void clearTeleports() {
		for (int i = 0; i < boardModel.getJewels().length; i++)
            for (int j = 0; j < boardModel.getJewels()[0].length; j++) {
                if (boardModel.getJewels()[i][j] != null)
                    if (boardModel.getJewels()[i][j].getID() != 0) {
                        boardModel.getJewels()[i][j].getPassedTeleports().clear();
                    }
            }
    }

	/**
	 * Counts ID 0 cells from the first processing row downward, skipping illegal cells and cells
	 * with ID -2, and stops at the first other cell; e.g. IDs 0, -2, 0, 5, 0 give 2. A result of 0
	 * means the top of the column has no room for a new item.
	 */
	private int getNumberOfEmptiesInColumn(int i) {
		int c = 0;

		for (int j = boardModel.getFistIndexofProcessing(); j < boardModel.getLastIndexofProcessing(); j++) {
			if (GameProcessUtil.isLegal(i, j)) {
				if (boardModel.getJewels()[i][j].getID() != -2) {
					if (boardModel.getJewels()[i][j].getID() != 0)
						return c;
					c++;
				}
			}
		}
		return c;
	}

	/**
	 * Two passes, columns left to right and then right to left, each from the bottom row up, so
	 * lower gems make room before the gems above them move and diagonal slides get a chance in
	 * both directions.
	 */
	private void fallExistingGems() {
		for (int i = 0; i < boardModel.getJewels().length; i++) {
			for (int j = boardModel.getLastIndexofProcessing() - 1; j >= boardModel.getFistIndexofProcessing(); j--) {
				if (GameProcessUtil.isLegal(i, j))
					fallOneGem(i, j);
			}
		}
		for (int i = boardModel.getJewels().length - 1; i >= 0; i--) {
			for (int j = boardModel.getLastIndexofProcessing() - 1; j >= boardModel.getFistIndexofProcessing(); j--) {
				if (GameProcessUtil.isLegal(i, j))
					fallOneGem(i, j);
			}
		}
	}

	/**
	 * Same two passes as fallExistingGems, but only each gem's first step skips teleport
	 * entrances; later steps go through fallGemInColumn, which calls fallOneGem.
	 */
	private void fallExistingGemsWithoutTeleport() {
		for (int i = 0; i < boardModel.getJewels().length; i++) {
			for (int j = boardModel.getLastIndexofProcessing() - 1; j >= boardModel.getFistIndexofProcessing(); j--) {
				if (GameProcessUtil.isLegal(i, j))
					fallOneGemWithoutTeleport(i, j);
			}
		}
		for (int i = boardModel.getJewels().length - 1; i >= 0; i--) {
			for (int j = boardModel.getLastIndexofProcessing() - 1; j >= boardModel.getFistIndexofProcessing(); j--) {
				if (GameProcessUtil.isLegal(i, j))
					fallOneGemWithoutTeleport(i, j);
			}
		}

	}

	private void fallGems() {
		int indexOfFirstCellinBoard = GameProcessUtil.getIndexOfFirstCellinBoard();
		fallExistingGems();
        // Repeats while some teleport moved a gem, since a gem leaving an exit can open room for
        // more falls.
        while (processTeleports()) {
            fallExistingGems();
        }
		fallExistingGemsWithoutTeleport();
		// Columns right to left; each column gets new items while its top still has empties.
		for (int i = boardModel.getJewels().length - 1; i >= 0; i--) {
			if (!canGenerateNewItem(i, indexOfFirstCellinBoard)) {
				continue;
			}
			// toIndex starts one row above the first board row and drops by one per new item, so
			// each new view starts higher than the previous one.
			int toIndex = indexOfFirstCellinBoard - 1;
			while (getNumberOfEmptiesInColumn(i) != 0) {
				int fromIndex = indexOfFirstCellinBoard;
				// Skips leading -2 cells to find the first cell the new item can occupy.
				while (boardModel.getJewels()[i][fromIndex] != null && boardModel.getJewels()[i][fromIndex].getID() == -2) {
					fromIndex++;
				}
                fallingGeneratedGemsForFullColumn(i, toIndex, fromIndex);
                // The new item falls from fromIndex, and the empties count is then recomputed for
                // the loop test.
                fallOneGem(i, fromIndex);
				toIndex--;
			}
		}
	}

	/**
	 * A column gets new items only if it starts at the board's first row, has empties at its top
	 * and GameProcessUtil.hasWall reports no wall at that first cell.
	 */
	private boolean canGenerateNewItem(int column, int indexOfFirstCellinBoard) {
		int numberOfEmptiesInColumn = getNumberOfEmptiesInColumn(column);
		return GameProcessUtil.getIndexOfFirstCellinColumn(column) == indexOfFirstCellinBoard
				&& numberOfEmptiesInColumn > 0
				&& !GameProcessUtil.hasWall(0, column, indexOfFirstCellinBoard);
	}

	/**
	 * Moves each movable, non-empty entrance gem whose exit cell is empty and which has not yet
	 * passed that teleport, and returns true if any gem moved.
	 */
	private boolean processTeleports() {
		boolean shouldReprocess = false;
		Teleport[] teleports = boardModel.getTeleports();
		for (Teleport teleport : teleports) {
			if (boardModel.getJewels()[teleport.getExit().x][teleport.getExit().y].getID() == 0
					&& boardModel.getJewels()[teleport.getEntrance().x][teleport.getEntrance().y].isMovable()
					&& boardModel.getJewels()[teleport.getEntrance().x][teleport.getEntrance().y].getID() != 0
					&& !boardModel.getJewels()[teleport.getEntrance().x][teleport.getEntrance().y].getPassedTeleports()
							.contains(teleport)) {
				fallOneGem(teleport.getEntrance().x, teleport.getEntrance().y);
				shouldReprocess = true;
			}
		}
		return shouldReprocess;
	}

	/**
	 * Same steps as fallOneGem without the teleport check at the start; returns the gem's final
	 * cell, or (i, j) if that cell cannot fall.
	 */
	private Point fallOneGemWithoutTeleport(int i, int j) {
		if (canFall(i, j)) {
			Point p = new Point(i, j);
			i = p.x;
			j = p.y;
			if (canShift(i, j, -1)) {
				swipeItems(i, j, i - 1, j + 1);
				setFallingItemView(i - 1, j + 1, delay * (boardModel.getLastIndexofProcessing() - 1 - j));
				p = fallGemInColumn(i - 1, j + 1, true);
				return p;
			} else if (canShift(i, j, 1)) {
				swipeItems(i, j, i + 1, j + 1);
				setFallingItemView(i + 1, j + 1, delay * (boardModel.getLastIndexofProcessing() - 1 - j));
				return fallGemInColumn(i + 1, j + 1, true);
			} else {
				return fallGemInColumn(i, j, false);
			}
		}
		return new Point(i, j);
	}

	/**
	 * Moves the gem at (i, j) as far as it goes: first through a teleport at that cell, then one
	 * diagonal step with a waypoint and a continued fall, or else straight down. Left is tried
	 * before right. Returns the final cell.
	 */
	private Point fallOneGem(int i, int j) {
		if (canFall(i, j)) {
			Point p = new Point(i, j);
			fallGemInTeleport(p);
			int x = p.x;
			int y = p.y;
			if (canShift(x, y, -1)) {
				swipeItems(x, y, x - 1, y + 1);
				setFallingItemView(x - 1, y + 1, delay * (boardModel.getLastIndexofProcessing() - 1 - y));
				p = fallGemInColumn(x - 1, y + 1, true);
				return p;
			} else if (canShift(x, y, 1)) {
				swipeItems(x, y, x + 1, y + 1);
				setFallingItemView(x + 1, y + 1, delay * (boardModel.getLastIndexofProcessing() - 1 - y));
				return fallGemInColumn(x + 1, y + 1, true);
			} else {
				return fallGemInColumn(x, y, false);
			}
		}
		return new Point(i, j);
	}

	/**
	 * A diagonal step to (x + move, y + 1) is allowed only when the gem cannot drop straight (the
	 * cell below is illegal or occupied), no wall lies under the gem, and the target is legal and
	 * empty with no wall between it and the cell below the gem. The side cell (x + move, y) must
	 * also be unable to fill the target itself: it is null, blocked by an unmovable item, or cut
	 * off by walls.
	 */
	private boolean canShift(int x, int y, int move) {
		return (GameProcessUtil.isInBounds(x + move, y, boardModel.getJewels()) &&
                (boardModel.getJewels()[x + move][y] == null ||
						isMovableAndNotEmpty(x, y, move) || hasRightWalls(x, y, move)) &&
                !hasWrongWalls(x, y, move) && (GameProcessUtil.isLegal(x + move, y + 1) &&
                boardModel.getJewels()[x + move][y + 1].getID() == 0 && (!GameProcessUtil.isLegal(x, y + 1) ||
                boardModel.getJewels()[x][y + 1].getID() != 0) &&
                !GameProcessUtil.hasWall(x, y + 1, x + move, y + 1)));
	}

	// True for an unmovable gem beside, or an empty cell beside that sits under an unmovable gem.
	private boolean isMovableAndNotEmpty(int x, int y, int move) {
		return (!boardModel.getJewels()[x + move][y].isMovable() &&
                boardModel.getJewels()[x + move][y].getID() != 0) || (boardModel.getJewels()[x + move][y].getID() == 0 &&
                GameProcessUtil.isLegal(x + move, y - 1) && !boardModel.getJewels()[x + move][y - 1].isMovable() &&
                boardModel.getJewels()[x + move][y - 1].getID() != 0);
	}

	private boolean hasWrongWalls(int x, int y, int move) {
		return GameProcessUtil.isInBounds(x, y + 1, boardModel.getJewels()) &&
                GameProcessUtil.hasWall(x, y, x, y + 1);
	}

	/**
	 * The side column counts as cut off when its cell is empty with a wall above it, or when a
	 * wall lies below the side cell.
	 */
	private boolean hasRightWalls(int x, int y, int move) {
		return (boardModel.getJewels()[x + move][y].getID() == 0 &&
                GameProcessUtil.isInBounds(x + move, y - 1, boardModel.getJewels()) &&
                GameProcessUtil.hasWall(x + move, y, x + move, y - 1)) || (GameProcessUtil.isInBounds(x + move, y + 1,
                boardModel.getJewels()) && GameProcessUtil.hasWall(x + move, y, x + move, y + 1));
	}

	private boolean canFall(int i, int j) {
		return boardModel.getJewels()[i][j] != null && boardModel.getJewels()[i][j].getID() != 0 &&
                boardModel.getJewels()[i][j].isMovable();
	}

	/**
	 * Puts a random item into the model at (column, fromIndex) but places its new view at row
	 * toIndex above the board, so the first waypoint at fromIndex animates it in. The last element
	 * of getItemView() is taken as the new view, registered for touch and mapped to the model item
	 * so that later setFallingItemView calls find it.
	 */
	private void fallingGeneratedGemsForFullColumn(int column, int toIndex, int fromIndex) {
		boardModel.setRandom(column, fromIndex);
		boardModel.getJewels()[column][fromIndex].setMoved(true);
        boardView.addItem(column, toIndex, boardModel.getJewels()[column][fromIndex]);
        addFallingItemView(column, fromIndex, boardView.getItemView().get(boardView.getItemView().size() - 1),
						   delay * (boardModel.getLastIndexofProcessing() - 1 - toIndex));
		scene.registerTouchArea((Scene.ITouchArea) boardView.getItemView().get(boardView.getItemView().size() - 1));
        boardHashmaps.getModelViewHashMap().put(boardModel.getJewels()[column][fromIndex],
				boardView.getItemView().get(boardView.getItemView().size() - 1));
	}

	/**
	 * If the cell is a teleport entrance, the exit is empty and the gem has not passed this
	 * teleport, moves the gem to the exit, updates point in place and records the teleport on the
	 * gem.
	 */
	private void fallGemInTeleport(Point point) {
		int i = point.x;
		int j = point.y;
		Teleport teleport = boardModel.getTeleportforEntrance(i, j);
		if (teleport != null
				&& boardModel.getJewels()[teleport.getExit().x][teleport.getExit().y].getID() == 0
				&& !boardModel.getJewels()[point.x][point.y].getPassedTeleports().contains(teleport)) {
			swipeItems(teleport.getEntrance().x, teleport.getEntrance().y, teleport.getExit().x,
					teleport.getExit().y);
			setFallingItemView(teleport.getExit().x, teleport.getExit().y, delay * (boardModel.getLastIndexofProcessing() - 1 - teleport.getExit().y));
			point.x = teleport.getExit().x;
			point.y = teleport.getExit().y;
			boardModel.getJewels()[point.x][point.y].getPassedTeleports().add(teleport);
		}
	}

	/**
	 * Slides the gem straight down through empty cells until it reaches a wall or a filled or
	 * illegal cell, and crosses a -2 cell below through processEmptyGemNoStand. When the gem moved
	 * or came from a diagonal step (b), its end cell becomes a waypoint. Unless the -2 crossing
	 * already handled the gem, fallOneGem then continues from that cell so the gem can slide
	 * diagonally or enter a teleport.
	 */
	private Point fallGemInColumn(int i, int j, boolean b) {
		Random r = new Random();
		Point point = new Point(i, j);
		boolean moved = false;
		boolean processed = false;
		while (GameProcessUtil.isLegal(i, point.y + 1)
				&& boardModel.getJewels()[i][point.y + 1].getID() == 0
				&& !GameProcessUtil.hasWall(i, point.y, i, point.y + 1)) {
			swipeItems(i, point.y, i, point.y + 1);
			point.y++;
			moved = true;
		}
		if (GameProcessUtil.isLegal(i, point.y + 1) &&
				boardModel.getJewels()[i][point.y + 1].getID() == -2 &&
				!GameProcessUtil.hasWall(i, point.y, i, point.y + 1)) {
			point = processEmptyGemNoStand(i, point.y);
			processed = true;
		}
		if (moved || b) {
			setFallingItemView(point.x, point.y, delay * (boardModel.getLastIndexofProcessing() - 1 - point.y));
			if (!processed) {
				return fallOneGem(point.x, point.y);
			}
		}
		return point;
	}

	/**
	 * Crosses the -2 cell at j + 1: swap it up, let the gem fall from j + 1, then swap rows j and
	 * j + 1 back so the -2 cell returns to j + 1. Example: gem at row 2, -2 at row 3, rows 4 and 5
	 * empty; the gem ends at row 5 and row 2 receives the empty cell from row 3. If the gem could
	 * not move, the second swap brings it back to row j, and y is lowered to match.
	 */
	private Point processEmptyGemNoStand(int i, int j) {
		int x = i;
		int y = j;
		Item gem = boardModel.getJewels()[x][y];
		swipeItems(i, j, i, j + 1);
		Point point = fallOneGem(i, j + 1);
		y = point.y;
		swipeItems(x, j, x, j + 1);
		if (boardModel.getJewels()[x][j] == gem) {
			y--;
		}
		return new Point(point.x, y);
	}

	/**
	 * Swaps two model cells, so moving into an empty cell leaves the empty item at the old cell.
	 */
	private void swipeItems(int oldX, int oldY, int newX, int newY) {
		Item c = boardModel.getJewels()[oldX][oldY];
		boardModel.getJewels()[oldX][oldY] = boardModel.getJewels()[newX][newY];
		boardModel.getJewels()[newX][newY] = c;
	}

	private void setFallingItemView(int x, int y, float fallingSpeed) {
		boardModel.getJewels()[x][y].setMoved(true);
		addFallingItemView(x, y, boardHashmaps.getModelViewHashMap().get(boardModel.getJewels()[x][y]),
						   fallingSpeed);
	}

	/**
	 * The first call for a view fixes its timing value; later calls for the same view only append
	 * the screen coordinates of (x, y).
	 */
	private void addFallingItemView(int x, int y, ItemView itemView, float fallingSpeed) {
		PointF pointF = boardView.getCoordinates(x, y);
		if (pointFallingViewHashmap.containsKey(itemView)) {
			pointFallingViewHashmap.get(itemView).addPoint(pointF);
		} else {
			FallingItemView fallingItemView = new FallingItemView(itemView, fallingSpeed);
			fallingItemView.addPoint(pointF);
			pointFallingViewHashmap.put(itemView, fallingItemView);
			fallingItemViews.add(fallingItemView);
		}
	}

	public int getNumberOfIterations() {
		return this.numberOfIterations;
	}

	public void setNumberOfIterations(int counter) {
		this.numberOfIterations = counter;
	}

	/**
	 * With nothing queued this finishes at once; otherwise it starts every queued animation, and
	 * the listeners report completion.
	 */
	public void fallGemsInView() {
		if (fallingItemViews.size() == 0) {
			fallingItemViews.clear();
			pointFallingViewHashmap.clear();
			sender.onGemFallFinished();
		} else {
			for (int i = 0; i < fallingItemViews.size(); i++) {
                itemViewFalling(fallingItemViews.get(i));
            }
		}
	}

    /**
     * Skips views that are already animating. Each finish plays the landing sound; with 3 queued
     * views the finishes see numberOfIterations 0, 1 and then 2, and the third (2 == 3 - 1) clears
     * the queues and calls sender.onGemFallFinished.
     */
    private void itemViewFalling(final FallingItemView fallingItemView) {
        if (!fallingItemView.getItemView().isAnimating()) {
            fallingItemView.addModifierListener(new IEntityModifier.IEntityModifierListener() {

                @Override
                public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
                    fallingItemView.getItemView().setAnimating(true);
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					GameSceneSounds.tileLandSound.play();
                    fallingItemView.getItemView().setAnimating(false);
                    if (numberOfIterations == fallingItemViews.size() - 1) {
                        fallingItemViews.clear();
                        pointFallingViewHashmap.clear();
                        sender.onGemFallFinished();
                    } else {
                        numberOfIterations++;
                    }
                }
            });
            fallingItemView.registerEntityModifier();
        }
    }
}
