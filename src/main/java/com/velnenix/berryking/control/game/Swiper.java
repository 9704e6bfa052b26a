/*
 * Swaps two board items, first in the model and then on screen. swipeModel exchanges the two cells
 * of the jewel array and marks both items as swiped. swipeView and swipeViewBack each start two
 * simultaneous eased moves that carry the two views to each other's positions. numberOfGems counts
 * the finished moves, so the listener gets onSwipeFinished or onSwipeBackFinished only after both
 * moves have ended.
 */
package com.velnenix.berryking.control.game;

import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.utils.GameSceneSounds;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;

public class Swiper {

    protected IEventListener sender;
    private BoardModel boardModel;
    private BoardView boardView;
    private GameScene scene;

    /**
     * Number of the pair's moves that have finished; reset to 0 at the start of each swipe
     * animation and read as 1 by whichever move ends second.
     */
    private int numberOfGems;

    public Swiper(BoardModel boardModel, BoardView boardView, IEventListener sender, GameScene scene) {
        numberOfGems = 0;
        this.boardModel = boardModel;
        this.boardView = boardView;
        this.sender = sender;
        this.scene = scene;
    }

    public int getNumberOfGems() {
        return numberOfGems;
    }

    public void setNumberOfGems(int numberOfGems) {
        this.numberOfGems = numberOfGems;
    }

    /**
     * Cell indexes come from the views, so both views must still be at their board positions when
     * this runs. Both cells must hold items, since setSwiped is called on each after the exchange.
     */
    public void swipeModel(ItemView item1, ItemView item2) {
        Item temp = boardModel.getJewels()[boardView.getIindex(item1)][boardView.getJindex(item1)];
        int i1 = boardView.getIindex(item1);
        int j1 = boardView.getJindex(item1);
        int i2 = boardView.getIindex(item2);
        int j2 = boardView.getJindex(item2);
        boardModel.getJewels()[i1][j1] = boardModel.getJewels()[i2][j2];
        boardModel.getJewels()[i2][j2] = temp;
        boardModel.getJewels()[i1][j1].setSwiped(true);
        boardModel.getJewels()[i2][j2].setSwiped(true);
    }


    /**
     * Plays the no-match sound and animates the pair back; the sound plays and the counter resets
     * even when the moves are skipped.
     */
    public void swipeViewBack(final ItemView item1, final ItemView item2) {
        GameSceneSounds.noMatchSound.play();
        this.numberOfGems = 0;
        // If either view is still moving, nothing starts, and no finish callback will come for
        // this call.
        if (!item1.isAnimating() && !item2.isAnimating()) {

            // Each view's own swipe speed sets how long its move takes.
            item1.registerEntityModifier(new MoveModifier(item1.getSwipeSpeed(), item1.getX(),
                    item2.getX(), item1.getY(), item2.getY(), new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    item1.setAnimating(true);
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    // Both items are unselected and the tile selection cleared before completion
                    // is reported.
                    item1.unselectItem();
                    boardView.getBoard().unselectTile();
                    item1.setAnimating(false);
                    // The first move to finish raises the count from 0 to 1; the second sees 1 and
                    // reports completion, in whichever order they end.
                    if (numberOfGems == 1) {
                        sender.onSwipeBackFinished();
                    } else {
                        numberOfGems++;
                    }


                }
            }, EaseCubicOut.getInstance()));

            item2.registerEntityModifier(new MoveModifier(item2.getSwipeSpeed(), item2.getX(),
                    item1.getX(), item2.getY(), item1.getY(), new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    item2.setAnimating(true);
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    item2.unselectItem();
                    boardView.getBoard().unselectTile();
                    item2.setAnimating(false);
                    if (numberOfGems == 1) {
                        sender.onSwipeBackFinished();
                    } else {
                        numberOfGems++;
                    }
                }
            }, EaseCubicOut.getInstance()));
        }


    }

    /**
     * Runs the same two-move animation as swipeViewBack, without the sound, and reports
     * onSwipeFinished.
     */
    public void swipeView(final ItemView item1, final ItemView item2) {
        this.numberOfGems = 0;
        // If either view is still moving, no move starts and onSwipeFinished is never sent for
        // this call.
        if (!item1.isAnimating() && !item2.isAnimating()) {
            item1.registerEntityModifier(new MoveModifier(item1.getSwipeSpeed(), item1.getX(),
                    item2.getX(), item1.getY(), item2.getY(), new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    item1.setAnimating(true);
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    item1.unselectItem();
                    boardView.getBoard().unselectTile();
                    item1.setAnimating(false);
                    if (numberOfGems == 1) {
                        sender.onSwipeFinished();
                    } else {
                        numberOfGems++;
                    }


                }
            }, EaseCubicOut.getInstance()));

            item2.registerEntityModifier(new MoveModifier(item2.getSwipeSpeed(), item2.getX(),
                    item1.getX(), item2.getY(), item1.getY(), new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    item2.setAnimating(true);
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    item2.unselectItem();
                    boardView.getBoard().unselectTile();
                    item2.setAnimating(false);
                    if (numberOfGems == 1) {
                        sender.onSwipeFinished();
                    } else {
                        numberOfGems++;
                    }
                }
            }, EaseCubicOut.getInstance()));
        }

    }
}
