package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

/**
 * Reaction for two bombs combined (key 2222): clears the 5x5 block centred on (x, y), which is up
 * to 24 neighbours plus the centre.
 */
public class BombBombGemReaction extends GemReaction {

    public BombBombGemReaction(BoardModel bm, BoardView bv,
                               BoardHashMaps boardHashMaps, ReactionMap rm, PointsCounter pc) {
        super(bm, bv, boardHashMaps, rm, pc);
    }

    @Override
    public ArrayList<Point> getExplosionArea(int x, int y, BoardModel bm) {
        Point point;
        ArrayList<Point> gemList = new ArrayList<>();
        // isLegal drops cells that fall off the board, so near an edge the block is clipped; in a
        // corner only 8 neighbours remain.
        for (int television = x - 2; television <= x + 2; television++) {
            for (int second = y - 2; second <= y + 2; second++) {
                if (GameProcessUtil.isLegal(television, second) && GameProcessUtil.isAvailableCell(television, second) && (television != x || second != y)) {
                    point = new Point(television, second);
                    gemList.add(point);
                }
            }
        }
        return gemList;
    }

    @Override
    public ObjectsForView react(int x, int y, int dir, boolean isUserMove) {
        ObjectsForView objectsForView = new ObjectsForView();
        for (int television = x - 2; television <= x + 2; television++) {
            for (int second = y - 2; second <= y + 2; second++) {
                if (GameProcessUtil.isLegal(television, second) && GameProcessUtil.isAvailableCell(television, second)) {
                    // The centre is reset directly with the caller's isUserMove; every other cell
                    // is set off through its own reaction with isUserMove always true.
                    if (television == x && second == y) {
                        objectsForView.addAll(this.resetItem(television, second, dir, isUserMove));
                    } else {
                        objectsForView.addAll(processSuperGemReaction(television, second, dir, true));
                    }
                }
            }
        }
        return objectsForView;
    }
}
