/*
 * A line reaction that keeps the first index fixed and sweeps the second index across the
 * processing range of the board model. getExplosionArea lists the affected cells without changing
 * anything. react first resets the origin cell, then sends each other available cell in the same
 * line through processSuperGemReaction with the super flag set. The view objects from every step
 * are collected into one result.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

public class VerticalGemReaction extends GemReaction {

    public VerticalGemReaction(BoardModel boardModel, BoardView boardView, BoardHashMaps boardHashMaps, ReactionMap reactionMap, PointsCounter pointsCounter) {
        super(boardModel, boardView, boardHashMaps, reactionMap, pointsCounter);
    }

    /**
     * Previews the cells the reaction will reach, using the same loop and filter as react.
     */
    @Override
    public ArrayList<Point> getExplosionArea(int i, int j, BoardModel boardModel) {
        ArrayList<Point> explosionGems = new ArrayList<>();
        // The upper bound is exclusive. For example, a range from 0 to 9 visits k = 0 through 8.
        for (int k = boardModel.getFistIndexofProcessing(); k < boardModel.getLastIndexofProcessing(); k++) {
            // The origin cell is left out because react resets it separately.
            if (GameProcessUtil.isAvailableCell(i, k) && k != j) {
                explosionGems.add(new Point(i, k));
            }
        }
        return explosionGems;
    }

    /**
     * Unlike the simple reaction, the origin cell is reset without first checking that it is
     * available.
     */
    @Override
    public ObjectsForView react(int i, int j, int color, boolean isSimpleGem) {

        ObjectsForView objectsForView = new ObjectsForView();

        objectsForView.addAll(resetItem(i, j, color, isSimpleGem));
        for (int k = boardModel.getFistIndexofProcessing(); k < boardModel.getLastIndexofProcessing(); k++) {
            // Skipping k == j keeps the origin from being processed twice. Every other cell is
            // forced down the super-gem path, so any special gem it holds can chain its own
            // reaction.
            if (GameProcessUtil.isAvailableCell(i, k) && k != j) {
                objectsForView.addAll(processSuperGemReaction(i, k, color, true));
            }
        }
        return objectsForView;
    }
}
