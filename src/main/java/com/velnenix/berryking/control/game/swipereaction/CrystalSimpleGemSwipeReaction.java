/*
 * Resolves a swap by queuing the combined-key gem animation at the second cell, resetting that
 * cell, and then triggering the own reaction of every other available cell in the processing range
 * whose color equals max. Each such cell is looked up in ReactionMap by its own type value, not by
 * the combined key, and the results are merged in scan order. The combined key is used only to
 * choose the animation.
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
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;

import org.anddev.andengine.entity.scene.Scene;

public class CrystalSimpleGemSwipeReaction extends SwipeReaction
{

    public CrystalSimpleGemSwipeReaction(BoardModel boardModel, BoardView boardView,
                                         BoardHashMaps boardHashmaps, ReactionMap reactionMap, PointsCounter pointsCounter)
    {
        super(boardModel, boardView, boardHashmaps, reactionMap, pointsCounter);
    }

    @Override
    public ObjectsForView react(int i, int j, int i2, int j2, int max, int tollerance,
            IResourceManager resourceManager, Scene mGameLayer, 
                    IAnimationEventListener animationEventListener,
                    boolean justCheck)
    {
        ObjectsForView resultObject = new ObjectsForView();
        int fID1 = boardModel.getJewels()[i][j].getID()
                -boardModel.getJewels()[i][j].getColor();
        int fID2 = boardModel.getJewels()[i2][j2].getID()
                -boardModel.getJewels()[i2][j2].getColor();

        // The smaller value ends up in fID1, keeping the key direction-independent.
        if(fID1>fID2)
        {
            int temp = fID1;
            fID1 = fID2;
            fID2 = temp;
        }

        // This is the same key as fID1 * 100 + fID2; values 2 and 6 give 206.
        int newColor1 = fID2 + fID1 * 100   ;
        ItemView itemV2 = boardHashmaps.getModelViewHashMap().
                get(boardModel.getJewels()[i2][j2]);
        PointF t = boardView.getCoordinates(i2, j2);


        resultObject.getAnimationForPlay().
            add(getGemAnimation(newColor1, t.x, t.y, itemV2, max));

        // The second cell is reset before the scan and excluded inside it.
        resultObject.addAll(resetItemWithoutAnimation(i2, j2, justCheck));
        
        for(int k=0;k<boardModel.getJewels().length;k++)
        {
            // Second indices run from getFistIndexofProcessing up to, but not including,
            // getLastIndexofProcessing.
            for(int l=boardModel.getFistIndexofProcessing();
            l<boardModel.getLastIndexofProcessing();l++)
            {
                // Availability is checked before getColor, and (i2, j2) is skipped by the first
                // test.
                if((k!=i2 || l!=j2) && GameProcessUtil.isAvailableCell(k, l)
                        && boardModel.getJewels()[k][l].getColor()==max)
                {
                    // Each matching cell is keyed by its own ID minus color, so every cell
                    // triggers the reaction for its own type.
                    resultObject.addAll(reactionMap.get(
                            boardModel.getJewels()[k][l].getID()
                        -boardModel.getJewels()[k][l].getColor()).
                            react(k, l, boardModel.getJewels()[k][l].getColor(), false));
		}
            }
        }

        return resultObject;
    }
}
