/*
 * Maps a reaction code, a cell's ID minus its color, to the GemReaction that handles it.
 * GemReaction looks codes up here when dispatching, and every reaction receives this same map so
 * it can reach the others.
 */
package com.velnenix.berryking.control.game.gemreaction;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.view.BoardView;

import java.util.HashMap;

public class ReactionMap extends HashMap<Integer, GemReaction> {

    /**
     * Reactions are built inside the constructor and receive this map before it is fully filled.
     * That works because lookups happen only when react or iterativeReact runs.
     */
    public ReactionMap(BoardModel bm, BoardView bv,
                       BoardHashMaps boardHashMaps, PointsCounter pc) {
        init(bm, bv, boardHashMaps, pc);
    }

    private void init(BoardModel bm, BoardView bv,
                      BoardHashMaps boardHashMaps, PointsCounter pc) {
        // Each key gets its own instance, so keys that share a class, such as 0 and -2 or 31 and
        // 32, keep separate stacks. As with any HashMap, a code with no entry makes get return
        // null.
        put(0, new EmptyGemReaction(bm, bv, boardHashMaps,this, pc));    // NULL
        put(-2, new EmptyGemReaction(bm, bv, boardHashMaps,this, pc));    // CHAMPION

        put(1, new SimpleGemReaction(bm, bv, boardHashMaps,this, pc));   // SIMPLE
        put(8, new VerticalGemReaction(bm, bv, boardHashMaps,this, pc)); // VERT
        put(15, new HorizontalGemReaction(bm, bv, boardHashMaps,this, pc));// HOR
        put(22, new BombGemReaction(bm, bv, boardHashMaps,this, pc));     // BOMB
        put(29, new CrystalGemReaction(bm, bv, boardHashMaps,this, pc));  // ALL

        put(31, new WoodBoxReaction(bm, bv, boardHashMaps,this, pc));    // BOX 1 LIVE
        put(32, new WoodBoxReaction(bm, bv, boardHashMaps,this, pc));    // BOX 2 LIVES

        put(30, new SimpleGemReaction(bm, bv, boardHashMaps, this, pc));  // ICE

        put(1522, new BombLineReaction(bm, bv, boardHashMaps,this, pc));   // HOR + BOMB
        put(822, new BombLineReaction(bm, bv, boardHashMaps,this, pc));   // VERT + BOMB
        put(2222, new BombBombGemReaction(bm, bv, boardHashMaps,this, pc));  // BOMB + BOMB
        put(2229, new CrystalBombGemReaction(bm, bv, boardHashMaps,this, pc));// ALL + BOMB
        put(2929, new CrystalCrystalGemReaction(bm, bv, boardHashMaps,this, pc));// ALL + ALL

        put(33, new MorphReaction(bm, bv, boardHashMaps,this, pc));    // MORPH
    }
}
