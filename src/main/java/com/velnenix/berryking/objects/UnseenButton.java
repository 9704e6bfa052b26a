/*
 * Invisible rectangle, placed and sized in stage units through StagePosition, that carries a
 * string payload and two side indices for its caller to read back.
 */
package com.velnenix.berryking.objects;

import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.entity.primitive.Rectangle;

public class UnseenButton extends Rectangle {
    private String data;
    private int mySideIndex;
    private int viewSideIndex;

    public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
        setZIndex(zIndex);
        // Every constructor hides the rectangle, so it is not drawn.
        setVisible(false);
    }

    /**
     * data stays null in the first constructor but is set here, and the last constructor sets it
     * to an empty string, so getData returns null only for buttons made with the first.
     */
    public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex, String data) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
        setZIndex(zIndex);
        setVisible(false);
        this.data = data;
    }

    /**
     * Side indices stay 0 when a constructor does not set them.
     */
    public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex, int mySideIndex, String data) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
        setZIndex(zIndex);
        setVisible(false);
        this.mySideIndex = mySideIndex;
        this.data = data;
    }

    public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex, int mySideIndex, int viewSideIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
        setZIndex(zIndex);
        setVisible(false);
        this.mySideIndex = mySideIndex;
        this.viewSideIndex = viewSideIndex;
        this.data = "";
    }

    public String getData() {
        return data;
    }

    public void setMySideIndex(int mySideIndex) {
        this.mySideIndex = mySideIndex;
    }

    public void setViewSideIndex(int viewSideIndex) {
        this.viewSideIndex = viewSideIndex;
    }

    public int getMySideIndex() {
        return mySideIndex;
    }

    public int getViewSideIndex() {
        return viewSideIndex;
    }
}
