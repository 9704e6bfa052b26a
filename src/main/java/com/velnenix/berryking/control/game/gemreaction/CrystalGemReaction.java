package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

/**
 * Single crystal (key 29): hits every cell of one color in the processing range.
 */
public class CrystalGemReaction extends GemReaction {
    public CrystalGemReaction(BoardModel bm, BoardView bv, BoardHashMaps boardHashMaps, ReactionMap rm, PointsCounter pc) {
        super(bm, bv, boardHashMaps,rm, pc);
    }

    @Override
    public ArrayList<Point> getExplosionArea(int x, int y, BoardModel bm) {
        // The color is drawn at random on each call, so two calls for the same cell can return
        // different areas. react takes the color from dir instead.
        int type = GameProcessUtil.getRandomColor();
        Point point;
        ArrayList<Point> gemList = new ArrayList<>();
        for (int next = 0; next < bm.getJewels().length; next++) {
            for (int second = bm.getFistIndexofProcessing(); second < bm.getLastIndexofProcessing(); second++) {
                if (GameProcessUtil.isAvailableCell(next, second) && bm.getJewels()[next][second].getID() != 30 && bm.getJewels()[next][second].getColor() == type && (next != x || second != y)) {
                    point = new Point(next, second);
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
        for (int item = 0; item < boardModel.getJewels().length; item++) {
            for (int i = boardModel.getFistIndexofProcessing(); i < boardModel.getLastIndexofProcessing(); i++) {
                // This test has no ID 30 check, unlike getExplosionArea. The centre is skipped by
                // its coordinates.
                if ((item != x || i != y) && GameProcessUtil.isAvailableCell(item, i) && boardModel.getJewels()[item][i].getColor() == dir) {
                        objectsForView.addAll(processSuperGemReaction(item, i, dir, false));
                }
            }
        }
        return objectsForView;
    }
}
