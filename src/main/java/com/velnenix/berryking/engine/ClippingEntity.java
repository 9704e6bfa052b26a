/*
 * Clips the drawing of its children to a rectangle of its own size, offset by parent padding,
 * using the OpenGL scissor test.
 */
package com.velnenix.berryking.engine;

import com.velnenix.berryking.vo.Constants;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;

public class ClippingEntity extends Entity {

	protected int mWidth;
	protected int mHeight;
	protected float parentPaddingX;
 	protected float parentPaddingY;
	public ClippingEntity(float x, float y, int width, int height, float parentPadginX, float parentPadginY)
	{
		super(x, y);

		mWidth = width;
		mHeight = height;
		
		this.parentPaddingX = parentPadginX;
		this.parentPaddingY = parentPadginY;

	}

	/**
	 * With this constructor the size stays 0, so the scissor box is empty and nothing from the
	 * children is drawn.
	 */
	public ClippingEntity(){}
	@Override
	protected void doDraw(GL10 pGL, Camera pCamera) {
		super.doDraw(pGL, pCamera);
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		pGL.glPushMatrix();
		pGL.glEnable(GL10.GL_SCISSOR_TEST);

		// Scissor coordinates start at the bottom left, so y is flipped. If CAMERA_HEIGHT were
		// 800, with height 100, y 50 and padding 0, the box would start at 650. Only position and
		// padding are used, not scale or rotation.
		pGL.glScissor((int)(mX+parentPaddingX), (int)((Constants.CAMERA_HEIGHT-mHeight -mY-parentPaddingY)), (int)(mWidth), (int)(mHeight));
		super.onManagedDraw(pGL, pCamera);

		pGL.glDisable(GL10.GL_SCISSOR_TEST);
		pGL.glPopMatrix();
	}

	public int getWidth() {
		return this.mWidth;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = (int) (pWidth);
	}

	public int getHeight() {
		return this.mHeight;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = (int) (pHeight);
	}
}
