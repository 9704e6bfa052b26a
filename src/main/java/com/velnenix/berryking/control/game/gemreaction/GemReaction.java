/*
 * Base for every gem reaction: each subclass reports the cells it would hit through
 * getExplosionArea and performs its effect in react. ReactionMap chooses the subclass from a code
 * equal to a cell's ID minus its color. processSuperGemReaction lets one reaction trigger another
 * cell's reaction, which is how bombs and lines chain. iterativeReact walks a chain with the stack
 * field instead of recursion.
 */
package com.velnenix.berryking.control.game.gemreaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.AbstractReaction;
import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;
import java.util.Stack;

/********************************************************************************
 * This is an abstract class which provides {@link #react(int, int, int, boolean)}
 * and {@link #getExplosionArea(int, int, BoardModel)}
 * methods for implementing in subclass.
 * Also this class includes special {@link Stack} attribute for finding gems
 * and destroying them in one iteration.
 */
public abstract class GemReaction extends AbstractReaction {

    /**
     * Holds pending points for iterativeReact. Each instance owns its own stack, and the loop
     * drains it before returning.
     */
    protected Stack<Point> stack;

    protected GemReaction(BoardModel bm, BoardView bv,
                          BoardHashMaps boardHashMaps, ReactionMap rm, PointsCounter pc) {
        super(bm, bv, boardHashMaps, rm, pc);
        stack = new Stack<>();
        this.boardModel = bm;
        this.boardView = bv;
        this.boardHashmaps = boardHashMaps;
    }

    public ObjectsForView iterativeReact(int x, int y, int dir,
                                         BoardModel bm, ReactionMap rm, boolean isUserMove) {
        ObjectsForView objectsForView = new ObjectsForView();
        Point currentPoint = new Point(x, y);
        Point nextPoint;
        GemReaction reaction;
        stack.push(currentPoint);
        while (stack.size() != 0) {
            currentPoint = stack.pop();
            int currentCode = bm.getJewels()[currentPoint.x][currentPoint.y].getID() - bm.getJewels()[currentPoint.x][currentPoint.y].getColor();
            objectsForView.addAll(this.resetItem(currentPoint.x, currentPoint.y, dir, isUserMove));
            reaction = rm.get(currentCode);
            ArrayList<Point> list = reaction.getExplosionArea(currentPoint.x, currentPoint.y, bm);
            for (Point item : list) {
                nextPoint = item;
                if (!stack.contains(nextPoint))
                    stack.add(nextPoint);
                continue;
            }
        }
        return objectsForView;
    }

    protected ObjectsForView processSuperGemReaction(int x, int y,
                                                     int dir, boolean isUserMove) {
        BoardModel tmp = this.boardModel;
        int colorType = tmp.getJewels()[x][y].getColor() < 0 ? 0 : tmp.getJewels()[x][y].getColor();

        int currentCode = tmp.getJewels()[x][y].getID() - colorType;
        GemReaction reaction = reactionMap.get(currentCode);
        return reaction.react(x, y, dir, isUserMove);
    }

    public abstract ArrayList<Point> getExplosionArea(int x, int y, BoardModel bm);

    public abstract ObjectsForView react(int x, int y, int dir, boolean isUserMove);
}
