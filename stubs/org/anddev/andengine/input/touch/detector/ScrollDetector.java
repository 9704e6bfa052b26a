// Stand-in for AndEngine (GLES1): reports drags of the pointer that went down as distances between successive positions.
package org.anddev.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector extends BaseDetector {
	// ===========================================================
	// Constants
	// ===========================================================

	/** Distance from the down position before the first scroll is reported. */
	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 4;

	// ===========================================================
	// Fields
	// ===========================================================

	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mTracking;
	private boolean mTriggered;
	private int mPointerID;
	private float mLastX;
	private float mLastY;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		this.mScrollDetectorListener = pScrollDetectorListener;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = this.getX(pSceneTouchEvent);
		final float y = this.getY(pSceneTouchEvent);
		switch(pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				this.mTracking = true;
				this.mTriggered = false;
				this.mPointerID = pSceneTouchEvent.getPointerID();
				this.mLastX = x;
				this.mLastY = y;
				return true;
			case MotionEvent.ACTION_MOVE:
				if(!this.mTracking || pSceneTouchEvent.getPointerID() != this.mPointerID) {
					return false;
				}
				final float distanceX = x - this.mLastX;
				final float distanceY = y - this.mLastY;
				// The threshold is fixed at 4 in this stub, whereas AndEngine defaults to 10 and
				// takes another through its constructor.
				if(!this.mTriggered && Math.abs(distanceX) < TRIGGER_SCROLL_MINIMUM_DISTANCE && Math.abs(distanceY) < TRIGGER_SCROLL_MINIMUM_DISTANCE) {
					return true;
				}
				this.mTriggered = true;
				this.mLastX = x;
				this.mLastY = y;
				this.mScrollDetectorListener.onScroll(this, pSceneTouchEvent, distanceX, distanceY);
				return true;
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				if(pSceneTouchEvent.getPointerID() == this.mPointerID) {
					this.mTracking = false;
				}
				return true;
			default:
				return false;
		}
	}

	protected float getX(final TouchEvent pTouchEvent) {
		return pTouchEvent.getX();
	}

	protected float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getY();
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static interface IScrollDetectorListener {
		public void onScroll(final ScrollDetector pScollDetector, final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY);
	}
}
