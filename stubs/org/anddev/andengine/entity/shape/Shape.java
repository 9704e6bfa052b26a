// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.shape.Shape (a sized, touchable entity; draws nothing).
package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea {
	// ===========================================================
	// Fields
	// ===========================================================

	protected float mWidth;
	protected float mHeight;
	protected float mBaseWidth;
	protected float mBaseHeight;

	private int mSourceBlendFunction;
	private int mDestinationBlendFunction;
	private boolean mCullingEnabled;

	// ===========================================================
	// Constructors
	// ===========================================================

	/** Subclasses call {@link #initSize(float, float)} right after this. */
	public Shape(final float pX, final float pY) {
		super(pX, pY);
	}

	/** Sets the base and current size, and centres rotation and scale on it; overrides nothing. */
	protected final void initSize(final float pWidth, final float pHeight) {
		this.mWidth = this.mBaseWidth = pWidth;
		this.mHeight = this.mBaseHeight = pHeight;
		this.mRotationCenterX = this.mScaleCenterX = pWidth * 0.5f;
		this.mRotationCenterY = this.mScaleCenterY = pHeight * 0.5f;
	}

	// ===========================================================
	// Size
	// ===========================================================

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getBaseWidth() {
		return this.mBaseWidth;
	}

	public float getBaseHeight() {
		return this.mBaseHeight;
	}

	public float getWidthScaled() {
		return this.getWidth() * this.mScaleX;
	}

	public float getHeightScaled() {
		return this.getHeight() * this.mScaleY;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	// ===========================================================
	// Drawing state (stored only)
	// ===========================================================

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		// Only stored here, whereas AndEngine applies these blend factors with glBlendFunc when
		// drawing the shape.
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	/**
	 * Only stored here, whereas AndEngine skips drawing a culled shape that lies outside the
	 * camera.
	 */
	public void setCullingEnabled(final boolean pCullingEnabled) {
		this.mCullingEnabled = pCullingEnabled;
	}

	/**
	 * Empty here, whereas AndEngine sets GL state such as colour and blending before each draw.
	 */
	protected void onInitDraw(final GL10 pGL) {
	}

	// ===========================================================
	// Touch
	// ===========================================================

	/** Whether the scene point lies in this shape's transformed width x height rectangle. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.getWidth() && local[1] >= 0 && local[1] <= this.getHeight();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
	}
}
