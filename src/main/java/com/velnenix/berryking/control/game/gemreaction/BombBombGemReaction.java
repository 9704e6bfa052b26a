/*
 * Handles a reaction over a 5 by 5 square centred on (x, y). getExplosionArea lists the square's
 * cells for the iterative chain in GemReaction. react resets the centre through resetItem and
 * hands every other cell to the reaction registered for that cell's code, so neighbouring special
 * gems fire in turn.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

public class BombBombGemReaction extends GemReaction {

    public BombBombGemReaction(BoardModel bm, BoardView bv,
                               BoardHashMaps boardHashMaps, ReactionMap rm, PointsCounter pc) {
        super(bm, bv, boardHashMaps, rm, pc);
    }

    @Override
    public ArrayList<Point> getExplosionArea(int x, int y, BoardModel bm) {
        Point point;
        ArrayList<Point> gemList = new ArrayList<>();
        for (int i = x - 2; i <= x + 2; i++) {
            for (int j = y - 2; j <= y + 2; j++) {
                if (GameProcessUtil.isLegal(i, j) && GameProcessUtil.isAvailableCell(i, j) && (i != x || j != y)) {
                    point = new Point(i, j);
                    gemList.add(point);
                }
            }
        }
        return gemList;
    }

    @Override
    public ObjectsForView react(int x, int y, int dir, boolean isUserMove) {
        ObjectsForView objectsForView = new ObjectsForView();
        for (int i = x - 2; i <= x + 2; i++) {
            for (int j = y - 2; j <= y + 2; j++) {
                if (GameProcessUtil.isLegal(i, j) && GameProcessUtil.isAvailableCell(i, j)) {
                    if (i == x && j == y) {
                        objectsForView.addAll(this.resetItem(i, j, dir, isUserMove));
                    } else {
                        objectsForView.addAll(processSuperGemReaction(i, j, dir, true));
                    }
                }
            }
        }
        return objectsForView;
    }
}
