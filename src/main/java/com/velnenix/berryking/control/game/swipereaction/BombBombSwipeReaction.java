/*
 * Handles a swap of two special jewels by folding both jewels' type values into one key that does
 * not depend on swipe direction, then handing the whole effect to the ReactionMap entry for that
 * key, applied at the second cell. Unlike the other swipe reactions here, it queues no gem
 * animation of its own and resets neither cell itself.
 */
package com.velnenix.berryking.control.game.swipereaction;

import com.velnenix.berryking.control.game.IAnimationEventListener;
import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.control.game.gemreaction.ObjectsForView;
import com.velnenix.berryking.control.game.gemreaction.ReactionMap;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.view.BoardView;

import org.anddev.andengine.entity.scene.Scene;

public class BombBombSwipeReaction extends SwipeReaction
{

    public BombBombSwipeReaction(BoardModel boardModel, BoardView boardView,
                                 BoardHashMaps boardHashmaps, ReactionMap reactionMap, PointsCounter pointsCounter)
    {
        super(boardModel, boardView, boardHashmaps, reactionMap, pointsCounter);
    }

    @Override
    public ObjectsForView react(int i, int j, int i2, int j2, int max, int tollerance, IResourceManager resourceManager,
                                Scene mGameLayer,  IAnimationEventListener  animationEventListener,
                                boolean justCheck)
    {
        ObjectsForView resultObject = new ObjectsForView();
        // Subtracting the color from the ID leaves the color-free part of each jewel's ID, so
        // same-type jewels of different colors give the same value.
        int fID1 = boardModel.getJewels()[i][j].getID()
                -boardModel.getJewels()[i][j].getColor();
        int fID2 = boardModel.getJewels()[i2][j2].getID()
                -boardModel.getJewels()[i2][j2].getColor();

        // Sorting the pair makes the key the same for either swipe direction: values 7 and 3 give
        // 3 * 100 + 7 = 307 whichever cell was dragged. The key is only unambiguous while the
        // larger value stays below 100.
        if(fID1>fID2)
        {
            int temp = fID1;
            fID1 = fID2;
            fID2 = temp;
        }
        int newColor1 = fID1 * 100  + fID2;
        // The combined reaction runs at (i2, j2) with that cell's own color, and justCheck is
        // forwarded unchanged.
        resultObject.addAll(reactionMap.get(newColor1).react(i2, j2,
                boardModel.getJewels()[i2][j2].getColor(),
                justCheck));
        return resultObject;
    }
}
