/*
 * Takes position, color, board model and view like the other gem animations. Its showAnimation
 * only allocates an empty point list and attaches nothing to the scene.
 */
package com.velnenix.berryking.view.animation;

import android.graphics.Point;

import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.view.BoardView;

import java.util.ArrayList;

public class CrystalBombAnimation extends GemAnimation {

    public CrystalBombAnimation(float pX, float pY, int color, BoardModel boardModel, BoardView boardView) {
        super(pX, pY, color, boardModel, boardView);
    }

    public CrystalBombAnimation()
    {

    }
    
    @Override
    public void showAnimation() {
        ArrayList<Point> destinationGemsList = new ArrayList<Point>();
    }
}
