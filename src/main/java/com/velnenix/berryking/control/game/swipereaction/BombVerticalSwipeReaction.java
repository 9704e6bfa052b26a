/*
 * Resolves a swap between two special jewels using a combined key built from both type values. It
 * queues the key's gem animation at the second cell, resets both cells without animation, and then
 * runs the ReactionMap entry for that key at the second cell. From that reaction's result, item
 * deletions, animated item views, ice deletions and animations are appended to the returned result
 * one list at a time.
 */
package com.velnenix.berryking.control.game.swipereaction;

import android.graphics.PointF;

import com.velnenix.berryking.control.game.IAnimationEventListener;
import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.control.game.gemreaction.ObjectsForView;
import com.velnenix.berryking.control.game.gemreaction.ReactionMap;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;

import org.anddev.andengine.entity.scene.Scene;

public class BombVerticalSwipeReaction extends SwipeReaction{

    /**
     * Passes every collaborator straight to SwipeReaction and keeps no state of its own.
     */
    public BombVerticalSwipeReaction(BoardModel boardModel, BoardView boardView,
                                     BoardHashMaps boardHashmaps, ReactionMap reactionMap, PointsCounter pointsCounter)
    {
        super(boardModel, boardView, boardHashmaps, reactionMap, pointsCounter);
    }

    @Override
    public ObjectsForView react(int i, int j, int i2, int j2, int max, int tollerance,
            IResourceManager resourceManager,Scene mGameLayer,  IAnimationEventListener animationEventListener,
            boolean justCheck)
    {
        ObjectsForView resultObject = new ObjectsForView();
        int fID1 = boardModel.getJewels()[i][j].getID()
                - boardModel.getJewels()[i][j].getColor();
        int fID2 = boardModel.getJewels()[i2][j2].getID()
                - boardModel.getJewels()[i2][j2].getColor();

        // After the swap fID1 holds the smaller value, so values 9 and 4 build 4 * 100 + 9 = 409
        // regardless of which cell was swiped.
        if(fID1>fID2)
        {
            int temp = fID2;
            fID2 = fID1;
            fID1 = temp;
        }

        int newColor1 = fID1 * 100 + fID2;
        // The view lookup uses the jewel object currently at (i2, j2), done before the resets
        // below.
        ItemView itemV2 = boardHashmaps.getModelViewHashMap().
                get(boardModel.getJewels()[i2][j2]);
        PointF t = boardView.getCoordinates(i2, j2);
        resultObject.getAnimationForPlay().
        add(getGemAnimation(newColor1, t.x, t.y, itemV2, max));
        // Both swapped cells go through resetItemWithoutAnimation, (i, j) first, each with the
        // same justCheck.
        resultObject.addAll(resetItemWithoutAnimation(i, j, justCheck));
        resultObject.addAll(resetItemWithoutAnimation(i2, j2, justCheck));
        // The color argument is read from (i2, j2) only after that cell was reset above.
        ObjectsForView tempResult = reactionMap.get(newColor1).react(i2, j2, 
                boardModel.getJewels()[i2][j2].getColor(),justCheck);
        // The four lists are appended field by field instead of merging the whole tempResult.
        resultObject.getItemViewsForDelete().
            addAll(tempResult.getItemViewsForDelete());
        resultObject.getItemViewsForAnimation().
            addAll(tempResult.getItemViewsForAnimation());      
        resultObject.getIceForDelete().
            addAll(tempResult.getIceForDelete());
        resultObject.getAnimationForPlay().
            addAll(tempResult.getAnimationForPlay());
        return resultObject;
    }

}
