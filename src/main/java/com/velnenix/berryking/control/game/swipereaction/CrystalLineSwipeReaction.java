/*
 * Resolves a swap of two special jewels keyed by their combined type values, acting on every
 * available cell in the processing range whose color equals max. It first passes each such cell to
 * addSuperGem, then queues the key's gem animation at the second cell with an extra true flag.
 * Next it runs the second cell through resetItemWithoutAnimation and then resetItem, and collects
 * the matching cells other than the second one. Those cells go to showBonusBombsExplosion and are
 * also stored, as jewels, for the rest animation together with the key.
 */
package com.velnenix.berryking.control.game.swipereaction;

import android.graphics.Point;
import android.graphics.PointF;

import com.velnenix.berryking.control.game.IAnimationEventListener;
import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.control.game.gemreaction.ObjectsForView;
import com.velnenix.berryking.control.game.gemreaction.ReactionMap;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;
import com.velnenix.berryking.view.animation.GemAnimation;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;

public class CrystalLineSwipeReaction extends SwipeReaction
{

    public CrystalLineSwipeReaction(BoardModel boardModel, BoardView boardView,
                                    BoardHashMaps boardHashmaps, ReactionMap reactionMap, PointsCounter pointsCounter)
    {
        super(boardModel, boardView, boardHashmaps, reactionMap, pointsCounter);
    }

    @Override
    public ObjectsForView react(int i, int j, int i2, int j2, int max, int tollerance,
                                IResourceManager resourceManager,
                                Scene mGameLayer,  IAnimationEventListener animationEventListener,
                                boolean justCheck)
    {
        ObjectsForView resultObject = new ObjectsForView();
        int fID1 = boardModel.getJewels()[i][j].getID()
                - boardModel.getJewels()[i][j].getColor();
        int fID2 = boardModel.getJewels()[i2][j2].getID()
                -boardModel.getJewels()[i2][j2].getColor();

        // Ordering the values gives one key per pair; values 5 and 3 build 305.
        if(fID1>fID2)
        {
            int temp = fID2;
            fID2 = fID1;
            fID1 = temp;
        }
        int newColor1 = fID1 * 100  + fID2;

        ItemView itemV2 = boardHashmaps.getModelViewHashMap().
                get(boardModel.getJewels()[i2][j2]);
        PointF t = boardView.getCoordinates(i2, j2);
        


        // The first index covers the whole jewel array, the second only getFistIndexofProcessing
        // (inclusive) to getLastIndexofProcessing (exclusive).
        for(int k=0;k<boardModel.getJewels().length;k++)
        {
            for(int l=boardModel.getFistIndexofProcessing();
            l<boardModel.getLastIndexofProcessing();l++)
            {
                // isAvailableCell is checked first, so short-circuiting keeps getColor from being
                // read at unavailable cells.
                if(GameProcessUtil.isAvailableCell(k, l)
                        && boardModel.getJewels()[k][l].getColor()==max)
                {
                    // This scan includes (i2, j2) if it is available and matches max, unlike the
                    // collection loop below.
                    addSuperGem(k,l);

                }
            }
        }
        
        // The trailing true selects the six-argument getGemAnimation, unlike the five-argument
        // form used by the other reactions here.
        GemAnimation gemAnimation = getGemAnimation(newColor1, t.x, t.y, itemV2, max, true);
        resultObject.getAnimationForPlay().add(gemAnimation);
        // The second cell passes through both resets in this order; resetItem gets the color read
        // after the first reset.
        resultObject.addAll(resetItemWithoutAnimation(i2, j2, justCheck));
        resultObject.addAll(resetItem(i2, j2,
                boardModel.getJewels()[i2][j2].getColor(),justCheck));
        ArrayList<Point> lineCoords = new ArrayList<Point>();
        for(int k=0;k<boardModel.getJewels().length;k++)
        {
            for(int l=boardModel.getFistIndexofProcessing();
            l<boardModel.getLastIndexofProcessing();l++)
            {
                // (i2, j2) is skipped, so it takes part in neither the bonus explosion nor the
                // rest animation.
                if((k!=i2 || l!=j2) && GameProcessUtil.isAvailableCell(k, l)
                        && boardModel.getJewels()[k][l].getColor()==max)
                {
                    lineCoords.add(new Point(k, l));
                }
            }
        }
        
        resultObject.addAll(showBonusBombsExplosion(lineCoords));
        // Each collected point is turned into the jewel at that cell, keeping the order of
        // lineCoords.
        ArrayList<Item> lineItems = new ArrayList<Item>();
        for(int k=0; k<lineCoords.size(); k++)
        {
            Point point = lineCoords.get(k);
            lineItems.add(boardModel.getJewels()[point.x][point.y]);
        }
        
        // The rest animation is switched on and tagged with the key, for example 305.
        resultObject.setGemsForRestAnimation(lineItems);
        resultObject.setNeedToPlayRestAnimation(true);
        resultObject.getIDsForRestAnimation().add(Integer.valueOf(newColor1));
        

        return resultObject;
    }
}
