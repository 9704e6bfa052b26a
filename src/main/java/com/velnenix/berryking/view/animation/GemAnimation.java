/*
 * Base for board gem effects: it holds the spawn position, the target colour, the board model and
 * view, and the gem's ItemView. Subclasses draw in showAnimation and report the end through one
 * static listener shared by every instance. Call setSender before any animation plays, and set the
 * item view and board maps before showAnimation, since subclasses such as CrystalGemAnimation read
 * them there.
 */
package com.velnenix.berryking.view.animation;

import com.velnenix.berryking.control.game.IAnimationEventListener;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;

public abstract class GemAnimation {

    /**
     * Static, so setSender replaces the listener for every animation at once.
     */
    protected static IAnimationEventListener sender;

    protected float pX = 0.0f;
    protected float pY = 0.0f;
    /**
     * 0 is the default, and CrystalGemAnimation treats it as meaning there are no target cells.
     */
    protected int color = 0;
    protected boolean isLineAnimation = false;

    public void setLineAnimation(boolean isLineAnimation) {
        this.isLineAnimation = isLineAnimation;
    }
    public boolean isLineAnimation() {
        return isLineAnimation;
    }
    protected BoardModel boardModel = null;
    protected BoardView boardView = null;
	protected boolean isSequenceAnimation = false;
	protected BoardHashMaps boardHashMaps;

    /**
     * Leaves every field at its default; init can configure the object afterwards.
     */
    protected GemAnimation() {
    }

    protected GemAnimation(float pX, float pY, int color, BoardModel boardModel,
            BoardView boardView) {
        init(pX, pY, color, boardModel, boardView);
    }
    /**
     * @param itemView the itemView to set
     */
    public void setItemView(ItemView itemView) {
        this.itemView = itemView;
    }

    /**
     * @param boardHashMaps the boardHashMaps to set
     */
    public void setBoardHashMaps(BoardHashMaps boardHashMaps) {
        this.boardHashMaps = boardHashMaps;
    }

    protected ItemView itemView;

	/**
	 * @return the isSequenceAnimation
	 */
	public boolean isSequenceAnimation() {
		return isSequenceAnimation;
	}

	/**
	 * @param sender2 the sender to set
	 */
	public static void setSender(IAnimationEventListener sender2) {
		GemAnimation.sender = sender2;
	}

    /**
     * Overwrites all five fields, so one instance can be reconfigured after construction.
     */
    public void init(float pX, float pY, int color, BoardModel boardModel,
            BoardView boardView) {
        this.pX = pX;
        this.pY = pY;
        this.color = color;
        this.boardModel = boardModel;
        this.boardView = boardView;
    }

    public abstract void showAnimation();

    public void log() {
    }


}
