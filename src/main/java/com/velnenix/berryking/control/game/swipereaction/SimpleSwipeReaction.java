/*
 * Supplies a swipe reaction that does nothing: react returns a new, empty ObjectsForView.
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

public class SimpleSwipeReaction extends SwipeReaction
{

    public SimpleSwipeReaction(BoardModel boardModel, BoardView boardView,
                               BoardHashMaps boardHashmaps, ReactionMap reactionMap, PointsCounter pointsCounter)
    {
        super(boardModel, boardView, boardHashmaps, reactionMap, pointsCounter);
    }

    /**
     * All arguments, including maxColor and isJustCheck, are ignored, and unlike the other
     * reactions here nothing is read from boardModel. No cell has to hold a jewel, and each call
     * gets a fresh empty result.
     */
    @Override
    public ObjectsForView react(int x1, int y1, int x2, int y2, int maxColor, int tollerance,
                                   IResourceManager resourceManager, Scene mGameLayer,
                                   IAnimationEventListener animationEventListener, boolean isJustCheck)
    {
        return new ObjectsForView();
    }

}
