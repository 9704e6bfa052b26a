package com.velnenix.berryking.control.game;

import android.graphics.Point;

import com.velnenix.berryking.control.game.gemreaction.GemReaction;
import com.velnenix.berryking.control.game.gemreaction.ReactionMap;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.utils.GameSceneSounds;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;

/**
 * Runs one wave of match removal. The model methods change the board and queue hidden bonus views.
 * deleteMatchInView reveals them and tells the sender when deletion is done.
 */
public class MatchDeleter extends AbstractDeleter {

	private MatchFinder matchFinder;
	private ArrayList<Match> matches;
	private ArrayList<ItemView> superGemsForAppear;
	/**
	 * Counts views reset in this wave so that resetItemView can detect the last one.
	 */
	private int numberOfIterations = 0;

	public int getNumberOfIterations() {
		return numberOfIterations;
	}

	public MatchDeleter(BoardModel boardModel, BoardView boardView,
			BoardHashMaps bhm, IResourceManager rm, ReactionMap reactionMap,
			PointsCounter pointsCounter, GameScene scene, IEventListener sender) {
		super(boardModel, boardView, bhm, reactionMap, pointsCounter,sender, rm);
		matchFinder = new MatchFinder(boardModel);

		superGemsForAppear = new ArrayList<ItemView>();

	}

	/**
	 * Generates new gems for the cells fulfilling the match-three criterion at
	 * the Model level.
	 */
	public void prepareGemsInModel() {
		numberOfIterations = 0;
		matches = matchFinder.getMatches();
		// Every matched cell gets a random item. Nothing is scored and no bonus is made.
		for (int i = 0; i < matches.size(); i++) {
			for (Point itemOfSet : matches.get(i).getSet()) {
				this.boardModel.setRandom(itemOfSet.x, itemOfSet.y);
			}
		}

		resetModelMove();
	}

	/**
	 * Adds new bonus items and deletes the cells fulfilling the match-three
	 * criterion at the Model level.
	 */
	public void deleteMatchInModel() {
		numberOfIterations = 0;
		matches = matchFinder.getMatches();
		// Scores before addSuperGem overwrites cells, so that PointsCounter.isSuper reads the IDs
		// the matched cells had.
		pointsCounter.addMatches(matches);
		for (int i = 0; i < matches.size(); i++) {
			for (Point itemOfSet : matches.get(i).getSet()) {
				processSuperGemReaction(itemOfSet);
			}
			// Runs after the reactions of all cells in match i.
			processAdditionSuperGem(i);

		}
		
		// Clears the flags so that the next wave does not place bonuses at cells moved in this
		// one.
		resetModelMove();
	}

	/**
	 * Adds a new bonus item if the move fulfills the criterion of 4- or
	 * more-in-a row.
	 * 
	 * @param i
	 *            Match index.
	 */
	private void processAdditionSuperGem(int i) {
		// Only matches of 4 or more cells get a bonus, since a 3-line has ID 0. The bonus goes on
		// the swiped cell if one exists, otherwise on the first moved cell. With neither, no bonus
		// is added.
		if (matches.get(i).getSet().size() > 3) {
			boolean  haveToSwiped = false;
			for (Point itemOfSet : matches.get(i).getSet()) {
				if (boardModel.getJewels()[itemOfSet.x][itemOfSet.y].isSwiped()) {
					addSuperGem(i, itemOfSet);
					haveToSwiped =true;
					break;
				}
			}
			if (!haveToSwiped) {
				for (Point itemOfSet : matches.get(i).getSet()) {
					if (boardModel.getJewels()[itemOfSet.x][itemOfSet.y]
							.isMoved()) {
						addSuperGem(i, itemOfSet);
						break;
					}
				}

			}
		}
	}

	
	/**
	 * Defines and processes the bonus item type at the Model level. Possible
	 * bonus types depend on the initial match type.
	 * 
	 * @param itemOfSet
	 *            One of the matched items.
	 */
	private void processSuperGemReaction(Point itemOfSet) {
		// The reaction key is the item ID minus its color, so a bonus made as color + 8 maps to
		// key 8 for every color.
		int reactionID = boardModel.getJewels()[itemOfSet.x][itemOfSet.y]
				.getID()
				- boardModel.getJewels()[itemOfSet.x][itemOfSet.y].getColor();
		// Any exception from the lookup or the reaction is rethrown unchecked and aborts the wave.
		try {
			GemReaction reaction = reactionMap.get(reactionID);
			int color = boardModel.getJewels()[itemOfSet.x][itemOfSet.y]
					.getColor();
			fillArrayLists(reaction.react(itemOfSet.x, itemOfSet.y, color, false));

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds a new bonus item into the Model and View layer.
	 * 
	 * @param i
	 *            Match index.
	 * @param itemOfSet
	 *            One of the matched items.
	 */
	private void addSuperGem(int i, Point itemOfSet) {
		boardModel.setItem(itemOfSet.x, itemOfSet.y, matches.get(i).getID());
		boardModel.getJewels()[itemOfSet.x][itemOfSet.y]
				.setColorOfParents(matches.get(i).getColor());
		boardView.addItem(itemOfSet.x,itemOfSet.y,boardModel.getJewels()[itemOfSet.x][itemOfSet.y]);
		// Assumes addItem appended the new view at the end of getItemView(). The view stays hidden
		// until appearSuperGems shows it.
		boardView.getItemView().get(boardView.getItemView().size()-1).setVisible(false);
		superGemsForAppear.add(boardView.getItemView().get(boardView.getItemView().size()-1));
		boardView.getScene().registerTouchArea(
				boardView.getItemView().get(
						boardView.getItemView().size() - 1));
		boardHashmaps.getModelViewHashMap().put(boardModel.getJewels()[itemOfSet.x][itemOfSet.y],  boardView.getItemView().get(
				boardView.getItemView().size() - 1));
		
	}

	/* (non-Javadoc)
	 * @see com.velnenix.berryking.control.game.AbstractDeleter#onAnimationFinished()
	 */
	@Override
	public void onAnimationFinished() {
		
	}

	/**
	 * Deletes itemViews of the matched cells.
	 */
	public void deleteMatchInView() {
		showAnimation();
		// Must run before deleteMatches, which clears superGemsForAppear at once when there is
		// nothing to delete.
		appearSuperGems();
		deleteMatches();

	}

	/**
	 * Makes new bonus items appear.
	 */
	private void appearSuperGems() {
		// Plays one sound per wave, not one per bonus.
		if(superGemsForAppear.size()!=0){
			GameSceneSounds.specialGemCreationSound.play();
		}
		for (ItemView sgv : superGemsForAppear){
			sgv.setVisible(true);
		}
	}

	/* (non-Javadoc)
	 * @see com.velnenix.berryking.control.game.AbstractDeleter#deleteMatches()
	 */
	protected void deleteMatches() {
		// With no views to delete, no resetItemView call will report completion, so it is reported
		// here without the 0.5 s delay.
		if (itemViewsForDelete.size() == 0) {
			clearArrayLists();
			sender.onDeleteMatchesFinished();
		} else {
			super.deleteMatches();
		}
	}

	/* (non-Javadoc)
	 * @see com.velnenix.berryking.control.game.AbstractDeleter#resetItemView(com.velnenix.berryking.view.ItemView)
	 */
	protected void resetItemView(ItemView item) {
		// Calls for animating items are ignored and not counted.
		if(!item.isAnimating()){
		super.resetItemView(item);
		// Fires on the last reset. With 3 queued views, the first two calls see counts 0 and 1,
		// and the third sees 2 == size - 1.
		if (numberOfIterations == itemViewsForDelete.size() - 1) {
			clearArrayLists();

			// Completion is reported 0.5 s later. The timer unregisters itself so that it fires
			// only once.
			TimerHandler finishDeleteTimer = new TimerHandler(0.5f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							MatchDeleter.this.sender.onDeleteMatchesFinished();
							boardView.getScene()
									.unregisterUpdateHandler(pTimerHandler); 
						}
					});
			boardView.getScene().registerUpdateHandler(finishDeleteTimer);
		} else {
			numberOfIterations++;
		}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.velnenix.berryking.control.game.AbstractDeleter#clearArrayLists()
	 */
	@Override
	protected void clearArrayLists() {
		super.clearArrayLists();
		// Also drops queued bonuses so that a later wave does not show them again.
		superGemsForAppear.clear();
	}

	/**
	 * Sets "moved" property and "swiped" property to false to all items from
	 * Model grid.
	 */
	private void resetModelMove() {
		for (int v = 0; v < boardModel.getJewels().length; v++) {
			// Covers the same index range that MatchFinder scans, with the upper bound exclusive.
			// Null cells are skipped.
			for (int h = boardModel.getFistIndexofProcessing(); h < boardModel
					.getLastIndexofProcessing(); h++) {
				if (boardModel.getJewels()[v][h] != null) {
					boardModel.getJewels()[v][h].setMoved(false);
					boardModel.getJewels()[v][h].setSwiped(false);
				}
			}
		}
	}

	/**
	 * 
	 * @return ArrayList of exploding itemViews or items that pass activation
	 *         animation.
	 */
	public ArrayList<ItemView> getItemViewsForDelete() {
		return itemViewsForDelete;
	}

	public void setItemViewsForDelete(ArrayList<ItemView> itemViewsForDelete) {
		this.itemViewsForDelete = itemViewsForDelete;
	}

	
}
