/*
 * Plays a combined blast: one bomb burst at the point, plus three horizontal and three vertical
 * line animations. The lines sit on the centre and on both sides of it, offset by
 * boardView.getSize().
 */
package com.velnenix.berryking.view.animation;

import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.view.BoardView;

public class BombLineAnimation extends GemAnimation {
    public BombLineAnimation(float pX, float pY, int color, BoardModel boardModel, BoardView boardView) {
        super(pX, pY, color, boardModel, boardView);
    }
    public BombLineAnimation() {

    }

    @Override
    public void showAnimation() {
        new BombGemAnimation(pX, pY, color, boardModel, boardView).showAnimation();
        // For example, with getSize() 60 and pY 300, the horizontal lines run at 240, 300 and 360.
        new HorizontalLineAnimation(pX, pY - boardView.getSize(), color, boardModel, boardView).showAnimation();
        new HorizontalLineAnimation(pX, pY, color, boardModel, boardView).showAnimation();
        new HorizontalLineAnimation(pX, pY + boardView.getSize(), color, boardModel, boardView).showAnimation();
        new VerticalLineAnimation(pX - boardView.getSize(), pY, color, boardModel, boardView).showAnimation();
        new VerticalLineAnimation(pX, pY, color, boardModel, boardView).showAnimation();
        new VerticalLineAnimation(pX + boardView.getSize(), pY, color, boardModel, boardView).showAnimation();
    }
}
