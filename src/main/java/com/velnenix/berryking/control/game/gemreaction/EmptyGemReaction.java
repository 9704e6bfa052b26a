/*
 * Does nothing: both methods return new, empty results. A cell whose code maps here (keys 0 and -2
 * in ReactionMap) neither changes the board nor adds cells to an iterative chain.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

public class EmptyGemReaction extends GemReaction {

    public EmptyGemReaction(BoardModel bm, BoardView bv,
                            BoardHashMaps boardHashMaps, ReactionMap rm, PointsCounter pc) {
        super(bm, bv, boardHashMaps, rm, pc);
    }

    @Override
    public ArrayList<Point> getExplosionArea(int x, int y, BoardModel bm) {
        return new ArrayList<>();
    }

    @Override
    public ObjectsForView react(int x, int y, int dir, boolean isUserMove) {
        return new ObjectsForView();
    }
}
