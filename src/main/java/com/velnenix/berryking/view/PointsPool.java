package com.velnenix.berryking.view;

import com.velnenix.berryking.engine.Label;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * Pool of labels sharing one font. Every label is created with placeholder text, which callers
 * replace before showing it.
 */
public class PointsPool extends GenericPool<Label> {
    private Font font;

    public PointsPool(Font font) {
    	this.font = font;
    }

    /**
     * This method is used to create new objects for the pool;
     */

    @Override
    protected Label onAllocatePoolItem() {
        Label label = new Label(
	                               0f, 0f,
	                               font,
	                               "text",
	                               HorizontalAlign.LEFT, VerticalAlign.TOP, 5, true);
        // Alpha blending so the label's transparency and fades render correctly.
        label.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        return label;
    }

    /**
     * This method is called when a free object returns to the pool
     */
    @Override
    protected void onHandleRecycleItem(Label pointsLabel) {
        // A recycled label stays attached but is hidden and not updated.
        pointsLabel.setIgnoreUpdate(true);
        pointsLabel.setVisible(false);
    }

    /**
     * This method is called when a yet free object is received from the pool;
     */
    @Override
    protected void onHandleObtainItem(final Label pointsLabel) {
         pointsLabel.setIgnoreUpdate(false);
         pointsLabel.setVisible(true);
    }

    public synchronized Label getPoolItem() {
        Label pointsLabel = super.obtainPoolItem();
        // Applied again on every obtain, so a reused label always uses alpha blending even if a
        // caller changed its blend function.
        pointsLabel.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	return pointsLabel;
    }

}
