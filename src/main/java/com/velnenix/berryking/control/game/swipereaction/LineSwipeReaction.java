/*
 * Resolves a swap by running each jewel's own ReactionMap entry at its own cell, first (i, j) and
 * then (i2, j2), each with that cell's color. When both jewels share a type value, and that value
 * is 15 with both cells having the same j, or 8 with both having the same i, it also schedules a
 * rest animation at (i, j). That rest animation is tagged with the combined key.
 */
package com.velnenix.berryking.control.game.swipereaction;

import android.graphics.Point;

import com.velnenix.berryking.control.game.IAnimationEventListener;
import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.control.game.gemreaction.ObjectsForView;
import com.velnenix.berryking.control.game.gemreaction.ReactionMap;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;

public class LineSwipeReaction extends SwipeReaction {

    public LineSwipeReaction(BoardModel boardModel, BoardView boardView,
                             BoardHashMaps boardHashmaps, ReactionMap reactionMap, PointsCounter pointsCounter)
    {
        super(boardModel, boardView, boardHashmaps, reactionMap, pointsCounter);

    }

    @Override
    public ObjectsForView react(int i, int j, int i2, int j2, int max, int tollerance,
            IResourceManager resourceManager, Scene mGameLayer,
                IAnimationEventListener animationEventListener, boolean justCheck)
    {
        ObjectsForView resultObject = new ObjectsForView();
        int fID1 = boardModel.getJewels()[i][j].getID()
                - boardModel.getJewels()[i][j].getColor();
        int fID2 = boardModel.getJewels()[i2][j2].getID()
                - boardModel.getJewels()[i2][j2].getColor();

        // The first cell's reaction runs before the second's, and each reads its cell's color at
        // that moment.
        resultObject.addAll(reactionMap.get(fID1).react(i, j, 
                boardModel.getJewels()[i][j].getColor(),justCheck));
	resultObject.addAll(reactionMap.get(fID2).react(i2, j2,
		boardModel.getJewels()[i2][j2].getColor(),justCheck));
      
        // Only an equal pair of type values can add the rest animation.
        if(fID1 == fID2)
        {
            boolean neededBonus = false;
            ArrayList<Point> lineCoords = new ArrayList<Point>();
            // For 15 the cells must share j and for 8 they must share i. Any other equal pair
            // leaves neededBonus false and adds nothing.
            if(fID1 == 15 && j==j2)
            {
                lineCoords.add(new Point(i, j));
                neededBonus = true;
            }
            else if(fID1 == 8 && i==i2)
            {
                lineCoords.add(new Point(i, j));
                neededBonus = true;               
            }
            
            if(neededBonus)
            {
                // Only (i, j) is recorded, even though two cells were swapped.
                resultObject.setCoordsForRestAnimation(lineCoords);
                resultObject.setNeedToPlayRestAnimation(true);
                // fID1 equals fID2 here, so the tag is 15 * 100 + 15 = 1515 or 8 * 100 + 8 = 808.
                resultObject.getIDsForRestAnimation().add(Integer.valueOf(fID1 * 100  + fID2));
            }
        }

        return resultObject;
    }
}
