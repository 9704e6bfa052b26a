/*
 * Handles a reaction over the 3 by 3 square around (x, y). getExplosionArea lists the surrounding
 * cells that pass isLegal and isAvailableCell. react resets the centre, then dispatches each of
 * those cells to the reaction for its own code.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

public class BombGemReaction extends GemReaction {
    public BombGemReaction(BoardModel bm, BoardView bv, BoardHashMaps boardHashMaps, ReactionMap rm, PointsCounter pc) {
        super(bm, bv, boardHashMaps, rm, pc);
    }

    @Override
    public ArrayList<Point> getExplosionArea(int x, int y, BoardModel bm) {
        Point point;
        ArrayList<Point> gemList = new ArrayList<>();
        for (int i = x - 1; i <= x + 1; i++) {
            for (int j = y - 1; j <= y + 1; j++) {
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
        objectsForView.addAll(this.resetItem(x, y, dir, isUserMove));
        for (int i = x - 1; i <= x + 1; i++) {
            for (int j = y - 1; j <= y + 1; j++) {
                if (GameProcessUtil.isLegal(i, j) && GameProcessUtil.isAvailableCell(i, j) && (i != x || j != y)) {
                    objectsForView.addAll(processSuperGemReaction(i, j, dir, true));
                }
            }
        }
        return objectsForView;
    }
}
