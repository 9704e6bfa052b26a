/*
 * Handles a reaction that only clears its own cell: react calls reset on (x, y) when
 * isAvailableCell allows it. getExplosionArea is empty, so no chain spreads from here.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

public class MorphReaction extends GemReaction {

    public MorphReaction(BoardModel bm, BoardView bv,
                         BoardHashMaps boardHashMaps, ReactionMap rm, PointsCounter pc) {
        super(bm, bv, boardHashMaps, rm, pc);
    }

    @Override
    public ArrayList<Point> getExplosionArea(int x, int y, BoardModel bm) {
        return new ArrayList<>();
    }

    @Override
    public ObjectsForView react(int x, int y, int dir, boolean isUserMove) {
        ObjectsForView objectsForView = new ObjectsForView();
        if (GameProcessUtil.isAvailableCell(x, y))
            objectsForView.addAll(this.reset(x, y));
        return objectsForView;
    }

}
