/*
 * Handles a reaction covering two crossing bands, each three cells wide, through (x, y), one band
 * along each board index. Both getExplosionArea and react scan the bands, and react sends every
 * hit cell except the centre to the reaction registered for that cell's code.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

public class BombLineReaction extends GemReaction {
    public BombLineReaction(BoardModel bm, BoardView bv, BoardHashMaps boardHashMaps, ReactionMap rm, PointsCounter pc) {
        super(bm, bv, boardHashMaps, rm, pc);
    }

    @Override
    public ArrayList<Point> getExplosionArea(int x, int y, BoardModel bm) {
        Point point;
        ArrayList<Point> gemList = new ArrayList<>();
        // Axis X
        for (int i = 0; i < bm.getJewels().length; i++) {
            for (int j = y - 1; j <= y + 1; j++) {
                if (GameProcessUtil.isLegal(i, j) && GameProcessUtil.isAvailableCell(i, j) && (i != x || j != y)) {
                    point = new Point(i, j);
                    gemList.add(point);
                }
            }
        }
        for (int i = x - 1; i <= x + 1; i++) {
            for (int j = 0; j < bm.getJewels().length; j++) {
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
        for (int n = 0; n < boardModel.getJewels().length; n++) {
            for (int h = y - 1; h <= y + 1; h++) {
                if (GameProcessUtil.isLegal(n, h) && GameProcessUtil.isAvailableCell(n, h) && (n != x || h != y)) {
                    objectsForView.addAll(processSuperGemReaction(n, h, dir, true));
                }
            }
        }

        for (int n = x - 1; n <= x + 1; n++) {
            // This band limits h to the range from getFistIndexofProcessing up to, but not
            // including, getLastIndexofProcessing. The first band instead spans the full first
            // dimension of getJewels. The eight cells around the centre are reached by both loops.
            for (int h = boardModel.getFistIndexofProcessing(); h < boardModel.getLastIndexofProcessing(); h++) {
                if (GameProcessUtil.isLegal(n, h) && GameProcessUtil.isAvailableCell(n, h) && (n != x || h != y)) {
                    objectsForView.addAll(processSuperGemReaction(n, h, dir, true));
                }
            }
        }
        return objectsForView;
    }
}
