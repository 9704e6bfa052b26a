/*
 * Handles a reaction that resets its own cell and then dispatches every cell in the processing
 * range whose color equals dir, so dir is used as a color value here. getExplosionArea returns an
 * empty list, so an iterative chain through GemReaction stops at this cell.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

public class CrystalBombGemReaction extends GemReaction {
    public CrystalBombGemReaction(BoardModel bm, BoardView bv, BoardHashMaps boardHashMaps, ReactionMap rm, PointsCounter pc) {
        super(bm, bv, boardHashMaps,rm, pc);
    }

    @Override
    public ArrayList<Point> getExplosionArea(int x, int y, BoardModel bm) {
        return new ArrayList<>();
    }

    @Override
    public ObjectsForView react(int x, int y, int dir, boolean isUserMove) {
        ObjectsForView objectsForView = new ObjectsForView();
        BoardModel bm = this.boardModel;
        bm.getJewels()[x][y].getColorOfParents();
        objectsForView.addAll(this.resetItem(x, y, dir, false));
        for (int n = 0; n < bm.getJewels().length; n++) {
            for (int h = bm.getFistIndexofProcessing(); h < bm.getLastIndexofProcessing(); h++) {
                if ((n != x || h != y) && GameProcessUtil.isAvailableCell(n, h) && bm.getJewels()[n][h].getColor() == dir) {
                    objectsForView.addAll(processSuperGemReaction(n, h, dir, false));
                }
            }
        }
        objectsForView.setNeedToPlayRestAnimation(true);
        return objectsForView;
    }
}
