/*
 * Resolves a swap in which at least one of the two gems is a super gem. The model step looks up a
 * swipe reaction keyed by the two gems' base IDs, collects the views to delete and hands the
 * reaction's results to the GameProcessor. The view step plays the animation and deletes the
 * collected views, either at once or from onAnimationFinished when the animation is sequenced.
 * numberOfIterations counts reset views, so the last one schedules onSuperGemProcessorFinished
 * after half a second, while an empty delete list ends at once with onGemFallFinished.
 */
package com.velnenix.berryking.control.game;

import android.graphics.Point;

import com.velnenix.berryking.control.game.gemreaction.ObjectsForView;
import com.velnenix.berryking.control.game.gemreaction.ReactionMap;
import com.velnenix.berryking.control.game.swipereaction.SwipeMap;
import com.velnenix.berryking.control.game.swipereaction.SwipeReaction;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;
import com.velnenix.berryking.view.animation.ExplosionAnimationMap;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;

public class SuperGemProcessor extends AbstractDeleter {
    private SwipeMap swipeMap;
    private ExplosionAnimationMap explosionMap;
    /**
     * Counts views already reset in the current reaction; set back to 0 at the start of each
     * processSuperGemInModel call.
     */
    private int numberOfIterations;

    public SuperGemProcessor(BoardModel boardModel, BoardView boardView, BoardHashMaps boardHashMaps, IResourceManager resourceManager, ReactionMap reactionMap, PointsCounter pointsCounter, GameScene scene, IEventListener sender) {
        super(boardModel, boardView, boardHashMaps, reactionMap, pointsCounter, sender, resourceManager);
        swipeMap = new SwipeMap(boardModel, boardView, boardHashMaps, reactionMap, pointsCounter);
        explosionMap = new ExplosionAnimationMap();
        numberOfIterations = 0;
    }

    public int getNumberOfIterations() {
        return numberOfIterations;
    }

    public ArrayList<ItemView> getItemViewsForDelete() {
        return itemViewsForDelete;
    }

    /**
     * If neither gem is a super gem, this does nothing. Coordinates come from the views' board
     * positions, and colors from the model items at those positions.
     */
    public void processSuperGemInModel(ItemView superGem, ItemView otherGem) {
        numberOfIterations = 0;
        if (GameProcessUtil.isSuperGem(superGem.getItem().getID()) || GameProcessUtil.isSuperGem(otherGem.getItem().getID())) {
            pointsCounter.addMatches();
            Point superPoint = new Point(boardView.getIindex(superGem), boardView.getJindex(superGem));
            Point secondPoint = new Point(boardView.getIindex(otherGem), boardView.getJindex(otherGem));
            processSuperGemReaction(superPoint, secondPoint, boardModel.getJewels()[superPoint.x][superPoint.y].getColor(),
                    boardModel.getJewels()[secondPoint.x][secondPoint.y].getColor());
            // A reaction that removes nothing resets the combo counter.
            if (getItemViewsForDelete().size() == 0) {
                pointsCounter.resetCombos();
            }
        }
    }

    private void processSuperGemReaction(Point gem1, Point gem2, int color1, int color2) {
        // The base ID is the item ID minus its color, so gems of the same kind but different
        // colors share one reaction key.
        int firstID = boardModel.getJewels()[gem1.x][gem1.y].getID() - boardModel.getJewels()[gem1.x][gem1.y].getColor();
        int secondID = boardModel.getJewels()[gem2.x][gem2.y].getID() - boardModel.getJewels()[gem2.x][gem2.y].getColor();

        if (firstID > secondID) { // первым в реакцию подставляем обычный камень, вторым - особый/супер
            Point tempGem = gem1;
            gem1 = gem2;
            gem2 = tempGem;
            int tmp = firstID;
            firstID = secondID;
            secondID = tmp;
            // Colors are swapped along with positions so each stays with its own gem.
            tmp = color1;
            color1 = color2;
            color2 = tmp;
        }

        // Example: base IDs 10 and 40 give key 1040, and the swap makes 40 and 10 produce the same
        // key. If no reaction matches, nothing is changed or fired.
        int key = firstID * 100 + secondID;
        SwipeReaction reaction = swipeMap.get(key);
        if (reaction != null) {
            ObjectsForView objectsForView = reaction.react(gem1.x, gem1.y, gem2.x, gem2.y, color1, color2, resourceManager, boardView.getScene(), this, true);
            fillArrayLists(objectsForView);
            ((GameProcessor) sender).setNeedToShowRestAnimation(objectsForView.isNeedToPlayRestAnimation());
            ((GameProcessor) sender).setObjectsForView(objectsForView);
            ((GameProcessor) sender).fireJewelReset(key);
            // A second reset event is keyed by the full IDs: with colors 2 and 3, the example
            // above becomes 12*100+43 = 1243.
            int addId = firstID + color1;
            int addId1 = secondID + color2;
            int keyForExplosionReact = addId * 100 + addId1;
            ((GameProcessor) sender).fireJewelReset(keyForExplosionReact);
        }
    }

    /**
     * Clears both flags before showing the animation. If showAnimation leaves isSequenceAnimation
     * false, deletion starts right away; otherwise onAnimationFinished starts it.
     */
    public void processSuperGemInView() {
        isAnimationFinished = false;
        isSequenceAnimation = false;
        showAnimation();
        if (!isSequenceAnimation) {
            deleteMatches();
        }
    }

    @Override
    protected void deleteMatches() {
        // With nothing to delete, no reset callbacks will run, so the sequence ends here with
        // onGemFallFinished instead of onSuperGemProcessorFinished.
        if (itemViewsForDelete.size() == 0) {
            clearArrayLists();
            sender.onGemFallFinished();
        } else {
            super.deleteMatches();
        }
    }

    @Override
    protected void resetItemView(ItemView view) {
        // Views that are still animating are skipped and do not count toward completion.
        if (!view.isAnimating()) {
            super.resetItemView(view);
            // Example: with three views to delete, the calls at counts 0 and 1 increment, and the
            // call at count 2 finishes. The lists are cleared before the timer is scheduled.
            if (numberOfIterations == itemViewsForDelete.size() - 1) {
                clearArrayLists();
                TimerHandler finishDelayed = new TimerHandler(0.5f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler timerHandler) {
                        sender.onSuperGemProcessorFinished();
                        // The handler unregisters itself so the finish callback fires only once.
                        boardView.getScene().unregisterUpdateHandler(timerHandler);
                    }
                });
                boardView.getScene().registerUpdateHandler(finishDelayed);
            } else {
                numberOfIterations++;
            }
        }
    }

    @Override
    public void onAnimationFinished() {
        // The flag lets only the first call after processSuperGemInView proceed; later
        // animation-finished calls are ignored.
        if (isAnimationFinished == false) {
            isAnimationFinished = true;
            showAnimation();
            deleteMatches();
        }
    }

}
