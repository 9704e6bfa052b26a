/*
 * Animation that does nothing: showAnimation draws nothing and never calls the sender, and the
 * no-argument constructor leaves every field at its default.
 */
package com.velnenix.berryking.view.animation;

import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.view.BoardView;

public class EmptyGemAnimation extends GemAnimation {

    public EmptyGemAnimation(float pX, float pY, int color,
            BoardModel boardModel, BoardView boardView) {
        super(pX, pY, color, boardModel, boardView);
    }

    public EmptyGemAnimation() {
    }

    @Override
    public void showAnimation() {
    }
}
