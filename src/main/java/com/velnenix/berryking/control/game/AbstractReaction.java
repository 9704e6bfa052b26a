/*
 * Works out what a reaction at a board cell removes and collects it into ObjectsForView containers
 * for the deleter. reset lowers an item's state, takes a layer off any ice, queues a gem animation
 * and either clears the model cell or marks the view for a damage animation. resetItem adds checks
 * on the cell and its four orthogonal neighbours for explosive items and ID 33 items, except for
 * teleports. Animations are built by reflection from a class chosen by item type in a shared
 * static GemAnimationMap.
 */
package com.velnenix.berryking.control.game;

import android.graphics.Point;
import android.graphics.PointF;

import com.velnenix.berryking.control.game.gemreaction.ObjectsForView;
import com.velnenix.berryking.control.game.gemreaction.ReactionMap;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;
import com.velnenix.berryking.view.animation.GemAnimation;
import com.velnenix.berryking.view.animation.GemAnimationMap;

public class AbstractReaction {
	 /**
	  * Static, so one type-to-class table serves every reaction instance.
	  */
	 private static GemAnimationMap gemAnimationMap = new GemAnimationMap();
	 
	
    protected PointsCounter pointsCounter;

    protected BoardModel boardModel;
    protected BoardView boardView;
    protected BoardHashMaps boardHashmaps;
    protected ReactionMap reactionMap;

     public AbstractReaction(BoardModel jewels, BoardView view,
            BoardHashMaps boardHashMaps, ReactionMap reactionMap,PointsCounter pointsCounter) {
        super();

        this.boardModel = jewels;
        this.boardView = view;
        this.boardHashmaps = boardHashMaps;
        this.reactionMap = reactionMap;
        this.pointsCounter = pointsCounter;
    }

    /**
     * A teleport only resets its own cell; wood-box and morph processing of neighbours are
     * skipped.
     */
    protected ObjectsForView resetItem(int row, int col, int item, boolean IsTeleport) {
        ObjectsForView container = reset(row, col);
        if (!IsTeleport) {
	        ObjectsForView container2 = processWoodBox(row, col);
	        container.addAll(container2);
            ObjectsForView morphcontainer = processMorph(row, col, item);
            container.addAll(morphcontainer);
        }
        return container;
    }

    /**
     * The loop covers a 3x3 block, but the condition keeps only the centre and its four orthogonal
     * neighbours that lie on the board. Each such cell with ID 33 is replaced when item is
     * non-zero. Its view is raised to z-index 100500 and queued for deletion, and
     * GameProcessUtil.addGem puts item + 1 there, so item 10 gives gem 11.
     */
    protected ObjectsForView processMorph(int row, int col, int item) {
        ObjectsForView container = new ObjectsForView();
        for (int i = row - 1; i <= row + 1; i++) {
            for (int j = col - 1; j <= col + 1; j++) {
                if (((i == row) || (j == col)) && (GameProcessUtil.isLegal(i, j))) {
                    if (boardModel.getJewels()[i][j].getID() == 33) {
                        if(item != 0){
                            ItemView itemView = boardHashmaps.getModelViewHashMap().get(
                                    boardModel.getJewels()[i][j]);
                            itemView.setZIndex(100500);
                            boardView.getBoard().getGemContainer().sortChildren();
                            container.getItemViewsForDelete().add(itemView);
                            GameProcessUtil.addGem(i, j, item + 1);
                        }
                    }
                }
            }
        }
        return container;
    }

    /**
     * Uses the same plus-shaped neighbourhood and resets every explosive item in it, merging their
     * containers.
     */
    protected ObjectsForView processWoodBox(int row, int col){
        ObjectsForView container = new ObjectsForView();
        for (int i = row - 1; i <= row + 1; i++) {
            for (int j = col - 1; j <= col + 1; j++) {
                if (((i == row) || (j == col)) && (GameProcessUtil.isLegal(i, j))) {
                    if (boardModel.getJewels()[i][j].isExplosive()) {
                        ObjectsForView container2 = reset(i, j);
                        container.addAll(container2);
                    }
                }
            }
        }
        return container;
    }

    protected ObjectsForView reset(int row, int col) {
        ObjectsForView container = new ObjectsForView();
        // Subtracting the color gives the base type used to pick the animation class; ID 12 with
        // color 2 gives type 10.
        int item = boardModel.getJewels()[row][col].getID() - boardModel.getJewels()[row][col].getColor();
        ItemView itemView = boardHashmaps.getModelViewHashMap().get(boardModel.getJewels()[row][col]);
        // A cell with no mapped view yields an empty container and leaves the model untouched.
        if(itemView == null){
            return container;
        }
        itemView.setPoints(pointsCounter.getPoints(row, col, boardModel.getJewels()[row][col]
	                .isExplosive()));

        TaskTiledSprite ice = boardHashmaps.getIceHashMap().get(new Point(row, col));
        // Ice with one layer left adds 1000 points and is unlinked from the view list and map. The
        // count drops by one in every case, and the sprite goes to resetIce.
        if (ice != null) {
            if (boardModel.getIce()[row][col] == 1) {
                itemView.setPoints(itemView.getPoints() + 1000);
                boardView.getIces().remove(ice);
                boardHashmaps.getIceHashMap().remove(new Point(row, col));
            }
            boardModel.getIce()[row][col]--;
            container.getIceForDelete().add(ice);
        }

        PointF position = boardView.getCoordinates(row, col);
        container.getAnimationForPlay().add(getGemAnimation(item, position.x, position.y, itemView, boardModel.getJewels()[row][col].getColor()));

        // State counts remaining hits. A positive state drops by one, and reaching or already
        // being at 0 clears the cell.
        if (boardModel.getJewels()[row][col].getState() > 0) {
        	boardModel.getJewels()[row][col].setState(boardModel.getJewels()[row][col].getState() - 1);
        }

        if (boardModel.getJewels()[row][col].getState() == 0) {
            container.getItemViewsForDelete().add(itemView);
            // The moved and swiped flags are read before setItem and copied onto the cell
            // afterwards.
            boolean wasUp = boardModel.getJewels()[row][col].isMoved();
            boolean wasDown = boardModel.getJewels()[row][col].isSwiped();
            boardModel.setItem(row, col, 0);
            boardModel.getJewels()[row][col].setMoved(wasUp);
            boardModel.getJewels()[row][col].setSwiped(wasDown);
        } else {
            container.getItemViewsForAnimation().add(itemView);
        }

        return container;
    }

    /**
     * Calls the mapped class's (x, y, state, BoardModel, BoardView) constructor. Any failure,
     * including an unmapped type, which fails on the null class, is rethrown as an unchecked
     * RuntimeException.
     */
    protected GemAnimation getGemAnimation(int type, float x, float y, ItemView itemView, int state) {
        try {
            GemAnimation cnstr = (GemAnimation) ((Class<?>) gemAnimationMap.get(type)).getConstructor(
                    float.class, float.class, int.class, BoardModel.class, BoardView.class).newInstance(x,
                    y, state, boardModel, boardView);
            cnstr.setBoardHashMaps(boardHashmaps);
            cnstr.setItemView(itemView);
            return cnstr;
        } catch (Exception e1) {
            throw new RuntimeException(e1);
        }
    }

    /**
     * Same as the five-argument version, but also sets the line-animation flag on the new
     * animation.
     */
    protected GemAnimation getGemAnimation(int type, float x, float y, ItemView itemView, int state, boolean isLineAnimation) {
        try {
            GemAnimation cnstr = (GemAnimation) ((Class<?>) gemAnimationMap.get(type)).getConstructor(
                    float.class, float.class, int.class, BoardModel.class, BoardView.class).newInstance(x,
                    y, state, boardModel, boardView);
            cnstr.setLineAnimation(isLineAnimation);
            cnstr.setBoardHashMaps(boardHashmaps);
            cnstr.setItemView(itemView);
            return cnstr;
        } catch (Exception e1) {
            throw new RuntimeException(e1);
        }
    }
}
