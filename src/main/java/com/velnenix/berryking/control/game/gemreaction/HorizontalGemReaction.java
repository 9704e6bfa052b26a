/*
 * Handles a reaction along the line of cells sharing the second index y. react resets (x, y) and
 * dispatches every other available cell on that line, and getExplosionArea lists the same cells
 * for an iterative chain.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

public class HorizontalGemReaction extends GemReaction {
    public HorizontalGemReaction(BoardModel bm, BoardView bv, BoardHashMaps boardHashMaps, ReactionMap rm, PointsCounter pc) {
        super(bm, bv, boardHashMaps,rm, pc);
    }

    @Override
    public ArrayList<Point> getExplosionArea(int x, int y, BoardModel bm) {
        Point point;
        ArrayList<Point> gemList = new ArrayList<>();
        for (int i = 0; i < bm.getJewels().length; i++) {
            if (GameProcessUtil.isAvailableCell(i,y) && i != x) {
                point = new Point(i, y);
                gemList.add(point);
            }
        }
        return gemList;
    }

    @Override
    public ObjectsForView react(int x, int y, int dir, boolean isUserMove) {
        ObjectsForView objectsForView = new ObjectsForView();
        objectsForView.addAll(this.resetItem(x, y, dir, isUserMove));
        for (int n = 0; n < boardModel.getJewels().length; n++) {

            if (GameProcessUtil.isAvailableCell(n, y) && n != x) {
                    objectsForView.addAll(processSuperGemReaction(n, y, dir, true));
            }
        }
        return objectsForView;
    }
}
