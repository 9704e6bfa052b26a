/*
 * Triggers super gems and removes what they hit, using the AbstractDeleter machinery. The model
 * methods run each gem's reaction with a random color and collect the affected views through
 * fillArrayLists; processGrandFinalInView then animates and deletes them. When the last deletion
 * finishes, a 0.5 s timer reports onSuperGemProcessorFinished; with nothing to delete,
 * onGemFallFinished is reported at once.
 */
package com.velnenix.berryking.control.game;

import com.velnenix.berryking.control.game.gemreaction.ReactionMap;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;

public class GrandFinalProcessor extends AbstractDeleter {

	/**
	 * Counts reset views; each process call sets it back to 0.
	 */
	private int numberOfIterations = 0;

	public GrandFinalProcessor(BoardModel boardModel, BoardView boardView,
            BoardHashMaps boardHashmaps, IResourceManager resourceManager,
            ReactionMap rm, PointsCounter counter, IEventListener sender) {
        super(boardModel, boardView, boardHashmaps, rm, counter, sender, resourceManager);
	}

	/**
	 * Tries every cell in the processing rows; if no view was queued for deletion, the combo match
	 * count is reset to 0.
	 */
	public void processGrandFinalInModel() {
		for (int i = 0; i < boardModel.getJewels().length; i++) {
			for (int j = boardModel.getFistIndexofProcessing(); j < boardModel
					.getLastIndexofProcessing(); j++) {
				processGrandFinalForOneGem(i, j);
			}
        }
		if (itemViewsForDelete.size() == 0) {
			pointsCounter.setNumberOfComboMatches(0);
		}
	}

	public void processGrandFinalForOneGem(int i, int j) {
		pointsCounter.addMatches();
        numberOfIterations = 0;
		if (GameProcessUtil.isAvailableCell(i, j)) {
			// The type is the ID minus the color, and it selects the reaction in reactionMap.
			int type = boardModel.getJewels()[i][j].getID()
					- boardModel.getJewels()[i][j].getColor();
			if (GameProcessUtil.isSuperGem(type)) {
				fillArrayLists(reactionMap.get(type).iterativeReact(i, j, GameProcessUtil.getRandomColor(), boardModel,
                        reactionMap, true));
			}
		}
	}

	/**
	 * Finds the item's cell by an identity scan over the processing rows (the last hit wins) and
	 * then runs its reaction as the coordinate overload does; x and y stay -1 when the item is not
	 * found.
	 */
	public void processGrandFinalForOneGem(Item item) {
        pointsCounter.addMatches();
        numberOfIterations = 0;
		if (item != null) {
			int type = item.getID() - item.getColor();
			if (GameProcessUtil.isSuperGem(type)) {
				int x = -1;
				int y = -1;
				for (int i = 0; i < boardModel.getJewels().length; i++) {
					for (int j = boardModel.getFistIndexofProcessing(); j < boardModel
							.getLastIndexofProcessing(); j++) {
						if (boardModel.getJewels()[i][j] == item) {
							x = i;
							y = j;
						}
					}
				}
				if (x != -1 || y != -1 && GameProcessUtil.isAvailableCell(x, y))
					fillArrayLists(reactionMap.get(type).iterativeReact(x, y, GameProcessUtil.getRandomColor(), boardModel,
                            reactionMap, true));
			}
		}
	}

    /**
     * Unlike processGrandFinalForOneGem, runs the reaction for whatever type the cell has, without
     * the super-gem check.
     */
    public void processOneGem(int i, int j) {
        pointsCounter.addMatches();
        numberOfIterations = 0;
        if (GameProcessUtil.isAvailableCell(i, j)) {
            int type = boardModel.getJewels()[i][j].getID()
                    - boardModel.getJewels()[i][j].getColor();
            fillArrayLists(reactionMap.get(type).iterativeReact(i, j, GameProcessUtil.getRandomColor(), boardModel,
                    reactionMap, true));
        }
    }

	public void processGrandFinalInView() {
		showAnimation();
        deleteMatches();
	}

    @Override
    protected void deleteMatches() {
        // With nothing to delete, reports the fall as finished instead of running the superclass
        // deletion.
        if (itemViewsForDelete.size() == 0) {
            clearArrayLists();
            sender.onGemFallFinished();
        } else {
            super.deleteMatches();
        }
    }

    @Override
    protected void resetItemView(ItemView item) {
        // Only non-animating views are counted. When the count reaches the list size minus one,
        // the lists are cleared and the timer fires once, then unregisters itself.
        if (!item.isAnimating()) {
            super.resetItemView(item);
            if (numberOfIterations == itemViewsForDelete.size() - 1) {
                clearArrayLists();
                TimerHandler timer = new TimerHandler(0.5f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler timerHandler) {
                        sender.onSuperGemProcessorFinished();
                        boardView.getScene().unregisterUpdateHandler(timerHandler);
                    }
                });
                boardView.getScene().registerUpdateHandler(timer);
            } else {
                numberOfIterations++;
            }
        }
    }

	@Override
	public void onAnimationFinished() {
	}
}
