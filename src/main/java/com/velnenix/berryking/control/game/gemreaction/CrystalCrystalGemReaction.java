/*
 * Handles a reaction that reaches every available cell in the processing range. getExplosionArea
 * lists those cells minus the centre, and react resets the centre and dispatches each other cell
 * to the reaction for its own code. Both methods leave out cells whose getID() is 30.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

public class CrystalCrystalGemReaction extends GemReaction {
    public CrystalCrystalGemReaction(BoardModel bm, BoardView bv, BoardHashMaps boardHashMaps, ReactionMap rm, PointsCounter pc) {
        super(bm, bv, boardHashMaps, rm, pc);
    }

    @Override
    public ArrayList<Point> getExplosionArea(int x, int y, BoardModel bm) {
        Point point;
        ArrayList<Point> gemList = new ArrayList<>();
        for (int i = 0; i < bm.getJewels().length; i++) {
            for (int j = bm.getFistIndexofProcessing(); j < bm.getLastIndexofProcessing(); j++) {
                if (GameProcessUtil.isAvailableCell(i, j) && bm.getJewels()[i][j].getID() != 30 && (i != x || j != y)) {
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

        for (int i = 0; i < boardModel.getJewels().length; i++) {
            for (int j = boardModel.getFistIndexofProcessing(); j < boardModel.getLastIndexofProcessing(); j++) {
                if (GameProcessUtil.isAvailableCell(i, j) && boardModel.getJewels()[i][j].getID() != 30) {
                    if (i == x && j == y) {
                        objectsForView.addAll(this.resetItem(i, j, dir, false));
                    } else {
                        objectsForView.addAll(processSuperGemReaction(i, j, dir, false));
                    }
                }
            }
        }
        return objectsForView;
    }
}
