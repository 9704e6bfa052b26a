/*
 * Draws its children only inside a rectangle by turning on the GL scissor test around the normal
 * child drawing. Position and size are scaled through StagePosition once, at construction, and the
 * draw step then uses those stored values unchanged.
 */
package com.velnenix.berryking.view;

import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;

public class ClippingEntity extends Entity
{

	protected int mWidth;
	protected int mHeight;

    public ClippingEntity(float pX, float pY, int pWidth, int pHeight){
        super(StagePosition.applyH(pX), StagePosition.applyV(pY));        
		this.mWidth = (int) StagePosition.applyH(pWidth);
		this.mHeight = (int) StagePosition.applyV(pHeight);
    }
    
    /**
     * The no-argument form leaves mWidth and mHeight at 0, so the scissor box is empty and none of
     * the children are drawn.
     */
    public ClippingEntity() {
    	super();
    }


    @Override
    protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
        pGL.glPushMatrix();
        {
            pGL.glEnable(GL10.GL_SCISSOR_TEST);
            // glScissor measures y from the bottom of the viewport, so the box's top edge mY +
            // mHeight is subtracted from CAMERA_HEIGHT; with a camera height of 800, mY 100 and
            // mHeight 50 give a lower edge of 650.
            pGL.glScissor((int) mX, (int)(Constants.CAMERA_HEIGHT - (mY + mHeight)), mWidth, mHeight);
            
            super.onManagedDraw(pGL, pCamera);
            
            pGL.glDisable(GL10.GL_SCISSOR_TEST);
        }  
        pGL.glPopMatrix();
    }
}
