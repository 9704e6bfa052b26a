/*
 * The wooden-box reaction clears only its own cell through the inherited reset(i, j) call instead
 * of resetItem. The color and super flag are therefore not passed on. It reports no explosion
 * area, and it returns the view objects from the reset, or an empty ObjectsForView when the cell
 * is unavailable.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

public class WoodBoxReaction extends GemReaction {

    public WoodBoxReaction(BoardModel boardModel, BoardView boardView, BoardHashMaps boardHashMaps, ReactionMap reactionMap, PointsCounter pointsCounter
    ) {
        super(boardModel, boardView, boardHashMaps, reactionMap, pointsCounter);
    }

    /**
     * A box affects no neighbouring cells, so the area is always empty.
     */
    @Override
    public ArrayList<Point> getExplosionArea(int i, int j, BoardModel boardModel) {
        return new ArrayList<>();
    }

    @Override
    public ObjectsForView react(int i, int j, int color, boolean isSuperReaction) {

        ObjectsForView objectsForView = new ObjectsForView();

        if (GameProcessUtil.isAvailableCell(i, j)) {
            // The color and isSuperReaction arguments are ignored here.
            objectsForView.addAll(reset(i, j));
        }

        return objectsForView;
    }


}
