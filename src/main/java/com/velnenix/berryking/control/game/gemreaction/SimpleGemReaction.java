/*
 * The plain gem reaction clears just its own cell. It reports no explosion area and hands the cell
 * to the inherited resetItem step only when that cell is available. The reaction returns whatever
 * view objects that reset produces, or an empty ObjectsForView otherwise.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

public class SimpleGemReaction extends GemReaction {

    public SimpleGemReaction(BoardModel boardModel, BoardView boardView, BoardHashMaps boardHashMaps, ReactionMap reactionMap, PointsCounter pointsCounter) {
        super(boardModel, boardView, boardHashMaps, reactionMap, pointsCounter);
    }

    /**
     * An empty list, because a plain gem affects no other cells.
     */
    @Override
    public ArrayList<Point> getExplosionArea(int i, int j, BoardModel boardModel) {
        return new ArrayList<>();
    }

    @Override
    public ObjectsForView react(int i, int j, int color, boolean isSuperReaction) {

        ObjectsForView objectsForView = new ObjectsForView();

        // An unavailable cell yields an empty result instead of a reset, so callers can pass any
        // coordinates.
        if (GameProcessUtil.isAvailableCell(i, j)) {
            objectsForView.addAll(resetItem(i, j, color, isSuperReaction));
        }

        return objectsForView;
    }
}
