/*
 * Resolves a swap between two special jewels. Their type values are combined into a
 * direction-independent key, and a gem animation for that key is queued at the second cell's
 * screen position. Both swapped cells are then reset without animation, and the ReactionMap entry
 * for the key is run at the second cell. Only four collections of that reaction's result are
 * merged, one by one, rather than through addAll.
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

public class BombHorizontalSwipeReaction extends SwipeReaction {

    /**
     * Only forwards the board model, view, lookup maps, reaction map and points counter to
     * SwipeReaction.
     */
    public BombHorizontalSwipeReaction(BoardModel boardModel, BoardView boardView,
                                       BoardHashMaps boardHashmaps, ReactionMap reactionMap, PointsCounter pointsCounter)
    {
        super(boardModel, boardView, boardHashmaps, reactionMap, pointsCounter);
    }

    @Override
    public ObjectsForView react(int i, int j, int i2, int j2, int max, int tollerance,
            IResourceManager resourceManager, Scene mGameLayer,  IAnimationEventListener animationEventListener, boolean justCheck)
    {
        ObjectsForView resultObject = new ObjectsForView();
        int fID1 = boardModel.getJewels()[i][j].getID()
                - boardModel.getJewels()[i][j].getColor();
        int fID2 = boardModel.getJewels()[i2][j2].getID()
                - boardModel.getJewels()[i2][j2].getColor();

        // Ordering the values keeps the key stable for either swipe direction; for example 5 and 2
        // give 2 * 100 + 5 = 205.
        if(fID1>fID2)
        {
            int temp = fID2;
            fID2 = fID1;
            fID1 = temp;
        }
        int newColor1 = fID1 * 100 + fID2;
        // The view is fetched through the jewel at (i2, j2) before either reset runs below.
        ItemView itemV2 = boardHashmaps.getModelViewHashMap().
                get(boardModel.getJewels()[i2][j2]);
        PointF t = boardView.getCoordinates(i2, j2);
        resultObject.getAnimationForPlay().
                    add(getGemAnimation(newColor1, t.x, t.y, itemV2, max));
        // The first cell is reset before the second, and justCheck is forwarded to both.
        resultObject.addAll(resetItemWithoutAnimation(i, j, justCheck));
        resultObject.addAll(resetItemWithoutAnimation(i2, j2, justCheck));
        // The color passed in is read from (i2, j2) after that cell's reset call, so it is
        // whatever the model holds there by then.
        ObjectsForView tempResult = reactionMap.get(newColor1).react(i2, j2, 
                boardModel.getJewels()[i2][j2].getColor(),justCheck);
        // Copying deletions, animated views, ice and animations separately leaves anything else in
        // tempResult out of resultObject.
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
