/*
 * Resolves a swap of two special jewels. Their type values form a key independent of swipe
 * direction, and a gem animation for that key is queued at the second cell. Only the second cell
 * is reset. The ReactionMap entry for the key then runs at the second cell but with the first
 * cell's color. Its whole result is merged, and the key is also added to the IDs for the rest
 * animation.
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

public class CrystalBombSwipeReaction extends SwipeReaction
{

    public CrystalBombSwipeReaction(BoardModel boardModel, BoardView boardView,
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
                -boardModel.getJewels()[i][j].getColor();
        int fID2 = boardModel.getJewels()[i2][j2].getID()
                -boardModel.getJewels()[i2][j2].getColor();

        // With values 9 and 4 the swap leaves fID1 = 4 and fID2 = 9, giving key 409.
        if(fID1>fID2)
        {
            int temp = fID2;
            fID2 = fID1;
            fID1 = temp;
        }
        int newColor1 = fID1 * 100  + fID2;
        // The view is taken from the jewel at (i2, j2) before that cell is reset.
        ItemView itemV2 = boardHashmaps.getModelViewHashMap().
                get(boardModel.getJewels()[i2][j2]);

        PointF t = boardView.getCoordinates(i2, j2);
        resultObject.getAnimationForPlay().add(getGemAnimation(newColor1, t.x, t.y, itemV2, max));

        // Only (i2, j2) is reset here; (i, j) is left untouched, and its color is read afterwards
        // for the reaction.
        resultObject.addAll(resetItemWithoutAnimation(i2, j2, justCheck));

        // The color comes from (i, j), not from the cell the reaction runs at.
        ObjectsForView tempResult = reactionMap.get(newColor1).react(i2, j2,
                boardModel.getJewels()[i][j].getColor(),justCheck);

        resultObject.addAll(tempResult);
        // The key is boxed and appended after the merge, so it is added on top of whatever IDs
        // tempResult brought in.
        resultObject.getIDsForRestAnimation().add(Integer.valueOf(newColor1));

        return resultObject;
    }
}
