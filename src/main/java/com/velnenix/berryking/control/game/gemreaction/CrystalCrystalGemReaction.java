package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

/**
 * Two crystals (key 2929): every available cell in the processing range except those whose ID is
 * 30.
 */
public class CrystalCrystalGemReaction extends GemReaction {
    public CrystalCrystalGemReaction(BoardModel bm, BoardView bv, BoardHashMaps boardHashMaps, ReactionMap rm, PointsCounter pc) {
        super(bm, bv, boardHashMaps, rm, pc);
    }

    @Override
    public ArrayList<Point> getExplosionArea(int x, int y, BoardModel bm) {
        Point point;
        ArrayList<Point> gemList = new ArrayList<>();
        for (int next = 0; next < bm.getJewels().length; next++) {
            for (int second = bm.getFistIndexofProcessing(); second < bm.getLastIndexofProcessing(); second++) {
                // The test is on the full ID, not on the ID-minus-color code used as the map key.
                if (GameProcessUtil.isAvailableCell(next, second) && bm.getJewels()[next][second].getID() != 30 && (next != x || second != y)) {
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

        for (int item = 0; item < boardModel.getJewels().length; item++) {
            for (int i = boardModel.getFistIndexofProcessing(); i < boardModel.getLastIndexofProcessing(); i++) {
                if (GameProcessUtil.isAvailableCell(item, i) && boardModel.getJewels()[item][i].getID() != 30) {
                    // The centre is reset directly, and only if it passes the same filter. All
                    // other cells go through their own reactions with isUserMove false.
                    if (item == x && i == y) {
                        objectsForView.addAll(this.resetItem(item, i, dir, false));
                    } else {
                        objectsForView.addAll(processSuperGemReaction(item, i, dir, false));
                    }
                }
            }
        }
        return objectsForView;
    }
}
