/*
 * Holds the parameters of one gem reaction: the cell coordinates i and j, a color, and a
 * super-reaction flag. The constructor takes the board model, view and hash maps but keeps only
 * those four values. Only the flag can be changed after construction.
 */
package com.velnenix.berryking.control.game.gemreaction;

import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.view.BoardView;

public class ReactionParameters {
    private int i;
    private int j;
    private int color;
    private boolean isSuperReaction;
    public int getI() {
        return i;
    }

    public ReactionParameters(int i, int j, int color, BoardModel boardModel, BoardView boardView, BoardHashMaps boardHashMaps, boolean isSuperReaction) {
        this.i = i;
        this.j = j;
        this.color = color;
        this.isSuperReaction = isSuperReaction;
    }

    public int getJ() {
        return j;
    }

    public int getColor() {
        return color;
    }

    public boolean isSuperReaction() {
        return isSuperReaction;
    }

    public void setSuperReaction(boolean isSuperReaction) {
        this.isSuperReaction = isSuperReaction;
    }
}
