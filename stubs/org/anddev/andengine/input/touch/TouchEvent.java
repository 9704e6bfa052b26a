// Stand-in for AndEngine (GLES1): one pointer's touch (coordinates, action, pointer id) with the MotionEvent it came from.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	// ===========================================================
	// Constants
	// ===========================================================

	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;

	// ===========================================================
	// Fields
	// ===========================================================

	private float mX;
	private float mY;
	private final int mAction;
	private final int mPointerID;
	private final MotionEvent mMotionEvent;

	// ===========================================================
	// Constructors
	// ===========================================================

	private TouchEvent(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
		this.mPointerID = pPointerID;
		this.mMotionEvent = pMotionEvent;
	}

	/**
	 * Allocates a new event on every call in this stub, whereas AndEngine takes one from a pool
	 * that recycle() refills.
	 */
	public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		return new TouchEvent(pX, pY, pAction, pPointerID, pMotionEvent);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void set(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public int getAction() {
		return this.mAction;
	}

	public int getPointerID() {
		return this.mPointerID;
	}

	public MotionEvent getMotionEvent() {
		return this.mMotionEvent;
	}

	public boolean isActionDown() {
		return this.mAction == TouchEvent.ACTION_DOWN;
	}

	public boolean isActionUp() {
		return this.mAction == TouchEvent.ACTION_UP;
	}
}
