/*
 * Handles a reaction aimed at one color. react resets the centre and dispatches every other
 * available cell in the processing range whose color equals dir. getExplosionArea picks its color
 * at random, so the iterative chain and the direct reaction can target different cells.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

public class CrystalGemReaction extends GemReaction {
    public CrystalGemReaction(BoardModel bm, BoardView bv, BoardHashMaps boardHashMaps, ReactionMap rm, PointsCounter pc) {
        super(bm, bv, boardHashMaps,rm, pc);
    }

    @Override
    public ArrayList<Point> getExplosionArea(int x, int y, BoardModel bm) {
        int type = GameProcessUtil.getRandomColor();
        Point point;
        ArrayList<Point> gemList = new ArrayList<>();
        for (int i = 0; i < bm.getJewels().length; i++) {
            for (int j = bm.getFistIndexofProcessing(); j < bm.getLastIndexofProcessing(); j++) {
                if (GameProcessUtil.isAvailableCell(i, j) && bm.getJewels()[i][j].getID() != 30 && bm.getJewels()[i][j].getColor() == type && (i != x || j != y)) {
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
        objectsForView.addAll(this.resetItem(x, y, dir, false));
        for (int i = 0; i < boardModel.getJewels().length; i++) {
            for (int j = boardModel.getFistIndexofProcessing(); j < boardModel.getLastIndexofProcessing(); j++) {
                if ((i != x || j != y) && GameProcessUtil.isAvailableCell(i, j) && boardModel.getJewels()[i][j].getColor() == dir) {
                        objectsForView.addAll(processSuperGemReaction(i, j, dir, false));
                }
            }
        }
        return objectsForView;
    }
}
