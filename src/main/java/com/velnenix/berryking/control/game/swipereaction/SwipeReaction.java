/*
 * Base class for swipe handlers. Subclasses implement react for the two swiped cells. This class
 * supplies helpers that change the board model and collect the views to delete into ObjectsForView
 * results, which are combined with addAll. addSuperGem may replace a cell with a blast gem.
 * showBonusBombsExplosion fires the gem reaction of one randomly chosen cell from a list. The
 * reset helpers clear a cell, thin its ice and score it without animation.
 */
package com.velnenix.berryking.control.game.swipereaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.AbstractReaction;
import com.velnenix.berryking.control.game.IAnimationEventListener;
import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.control.game.gemreaction.ObjectsForView;
import com.velnenix.berryking.control.game.gemreaction.ReactionMap;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;
import com.velnenix.berryking.view.animation.GemAnimationMap;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.entity.scene.Scene;

public abstract class SwipeReaction extends AbstractReaction {

	int summand = 7;

	protected GemAnimationMap gemAnimationMap = new GemAnimationMap();

	protected SwipeReaction(BoardModel boardModel, BoardView boardView,
			BoardHashMaps boardHashmaps, ReactionMap gemReactionMap,
			PointsCounter pointsCounter) {
		super(boardModel, boardView, boardHashmaps, gemReactionMap,
				pointsCounter);
	}

	public abstract ObjectsForView react(int x1, int y1, int id1, int x2,
			int y2, int id2, IResourceManager resourceManager, Scene gameScene,
			IAnimationEventListener animationEventListener,
			boolean isMadeBySwipe);

	/**
	 * The new id is color + 1 plus either 7 or 14, chosen at random, so color 2 gives 10 or 17.
	 * The cell is changed through GameProcessUtil.setBlastGem only when the new id is greater than
	 * the current id, so a gem whose id is already higher is left as it is.
	 */
	public void addSuperGem(int row, int column) {

		Random random = new Random();
		int color = boardModel.getJewels()[row][column].getColor();
		int newGemId = (color + 1)
				+ (random.nextInt(2) + 1) * 7;

		if (newGemId > boardModel.getJewels()[row][column].getID())
			GameProcessUtil.setBlastGem(row, column, newGemId);
	}

	/**
	 * Handles at most one entry per call. It picks a random index and runs the gem reaction stored
	 * under the cell's id minus its color, passing the color and false. It then removes that point
	 * from the caller's list, so repeated calls drain the list. An empty list gives an empty
	 * result.
	 */
	public ObjectsForView showBonusBombsExplosion(
			ArrayList<Point> magicGemsToBlast) {
		ObjectsForView objects = new ObjectsForView();

		Random random = new Random();
		if (magicGemsToBlast.size() > 0) {
			int randomGemNumber = random.nextInt(magicGemsToBlast.size());
			Point point = magicGemsToBlast.get(randomGemNumber);
			objects.addAll(reactionMap
					.get(boardModel.getJewels()[point.x][point.y].getID()
							- boardModel.getJewels()[point.x][point.y]
									.getColor())
					.react(point.x, point.y,
							boardModel.getJewels()[point.x][point.y].getColor(),
							false));
			magicGemsToBlast.remove(randomGemNumber);
		}

		return objects;
	}

	/**
	 * When the flag is false, the wood box handling for the same cell is added after the reset;
	 * when it is true, that handling is skipped.
	 */
	protected ObjectsForView resetItemWithoutAnimation(int row, int column,
			boolean bombdoesnotreactsonwoodenbox) {
		ObjectsForView resultObjects = resetWithoutAnimation(row, column);

		if (bombdoesnotreactsonwoodenbox == false)
			resultObjects.addAll(processWoodBox(row, column));

		return resultObjects;
	}

	/**
	 * If the cell's gem has no view in the model-to-view map, an empty result comes back and the
	 * model is not touched. Otherwise the view is always queued for deletion and given its points,
	 * even when the gem survives because its state stays above zero.
	 */
	protected ObjectsForView resetWithoutAnimation(int row, int column) {
		ObjectsForView blastObjects = new ObjectsForView();

		int id = boardModel.getJewels()[row][column].getID();
		int color = boardModel.getJewels()[row][column].getColor();

		ItemView item = boardHashmaps.getModelViewHashMap().get(
				boardModel.getJewels()[row][column]);
		if (item == null)
			return blastObjects;

		item.setPoints(pointsCounter.getPoints(row, column, boardModel
				.getJewels()[row][column].isExplosive()));

		TaskTiledSprite ice = boardHashmaps.getIceHashMap()
				.get(new Point(row, column));

		blastObjects.getItemViewsForDelete().add(item);

		// Ice loses one layer per hit. At level 1 this is the last layer, so the cell earns 1000
		// extra points and the sprite is removed from the view list and the ice map before the
		// count drops to 0. The sprite goes into the ice delete list either way. Lookups with a
		// new Point work because android.graphics.Point compares by coordinates.
		if (ice != null) {

			if (boardModel.getIce()[row][column] == 1) {
				item.setPoints(item.getPoints() + 1000);
				boardView.getIces().remove(ice);
				boardHashmaps.getIceHashMap().remove(new Point(row, column));
			}

			boardModel.getIce()[row][column]--;
			blastObjects.getIceForDelete().add(ice);
		}

		// State counts the hits a gem has left. State 2 drops to 1 and the gem stays. State 1
		// drops to 0 and the cell is cleared below. State 0 stays 0 and is cleared at once.
		if (boardModel.getJewels()[row][column].getState() > 0)
			boardModel.getJewels()[row][column].setState(boardModel
					.getJewels()[row][column].getState() - 1);

		if (boardModel.getJewels()[row][column].getState() == 0) {
			// The moved and swiped flags are read before setItem and written back to the cell's
			// jewel afterwards, so clearing the cell keeps them.
			boolean isMoved = boardModel.getJewels()[row][column].isMoved();
			boolean isSwiped = boardModel.getJewels()[row][column].isSwiped();

			boardModel.setItem(row, column, 0);
			boardModel.getJewels()[row][column].setMoved(isMoved);
			boardModel.getJewels()[row][column].setSwiped(isSwiped);

		}

		return blastObjects;
	}
}
