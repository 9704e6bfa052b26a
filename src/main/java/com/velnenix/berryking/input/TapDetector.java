/*
 * Detects a tap: a touch that goes down, then ends with ACTION_UP or ACTION_CANCEL within a time
 * limit and close to where it went down, and reports it once to the listener given at
 * construction. ACTION_DOWN stores the motion event's down time and raw x/y, and the ending event
 * is checked against that stored state. The stored down time doubles as a flag: Long.MIN_VALUE
 * means no pending press, and it is set back to that value before the listener fires.
 */
package com.velnenix.berryking.input;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.BaseDetector;

public class TapDetector extends BaseDetector {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final long TRIGGER_TAP_MAXIMUM_MILLISECONDS_DEFAULT = 200;
	/**
	 * Default distance limit, in the same units as MotionEvent.getX()/getY(); both constructors
	 * start from it, and setTriggerTapMaximumRange changes it afterwards.
	 */
	private static final long TRIGGER_TAP_MAXIMUM_RANGE = 20;
	
	// ===========================================================
	// Fields
	// ===========================================================

	private final ITapDetectorListener mTapDetectorListener;

	private long mTriggerTapMaximumMilliseconds;
	private float mTriggerTapMaximumRange;

	/**
	 * Long.MIN_VALUE marks that no down has been seen since the last tap, so an up with no
	 * preceding down never fires.
	 */
	private long mDownTimeMilliseconds = Long.MIN_VALUE;

	private float mDownCoordinateX;

	private float mDownCoordinateY;

	// ===========================================================
	// Constructors
	// ===========================================================

	public TapDetector(final long pTriggerTapMaximumMilliseconds, final ITapDetectorListener pTapDetectorListener) {
		this.mTriggerTapMaximumMilliseconds = pTriggerTapMaximumMilliseconds;
		this.mTriggerTapMaximumRange = TRIGGER_TAP_MAXIMUM_RANGE;
		this.mTapDetectorListener = pTapDetectorListener;
	}

	public TapDetector(final ITapDetectorListener pTapDetectorListener) {
		this(TapDetector.TRIGGER_TAP_MAXIMUM_MILLISECONDS_DEFAULT, pTapDetectorListener);
		this.mTriggerTapMaximumRange = TRIGGER_TAP_MAXIMUM_RANGE;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public long getTriggerTapMaximumMilliseconds() {
		return this.mTriggerTapMaximumMilliseconds;
	}

	public void setTriggerTapMaximumMilliseconds(final long pTriggerTapMaximumMilliseconds) {
		this.mTriggerTapMaximumMilliseconds = pTriggerTapMaximumMilliseconds;
	}

	public float getTriggerTapMaximumRange() {
		return mTriggerTapMaximumRange;
	}

	public void setTriggerTapMaximumRange(float triggerTapMaximumRange) {
		this.mTriggerTapMaximumRange = triggerTapMaximumRange;
	}
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		switch(action) {
			case TouchEvent.ACTION_DOWN:
				// The motion event's own down time is stored, so the gap is measured on the same
				// clock as getEventTime() below.
				this.mDownTimeMilliseconds = pSceneTouchEvent.getMotionEvent().getDownTime();
				this.mDownCoordinateX = pSceneTouchEvent.getMotionEvent().getX();
				this.mDownCoordinateY = pSceneTouchEvent.getMotionEvent().getY();
				
				return true;
			case TouchEvent.ACTION_CANCEL:
			case TouchEvent.ACTION_UP:

				final long eventTime = pSceneTouchEvent.getMotionEvent().getEventTime();
				final float eventX = pSceneTouchEvent.getMotionEvent().getX();
				final float eventY = pSceneTouchEvent.getMotionEvent().getY();
				// The time limit is inclusive: with the 200 ms default, a down at 1000 and an up
				// at 1200 passes, but an up at 1201 does not. A cancel is treated the same as an
				// up.
				if(this.mDownTimeMilliseconds != Long.MIN_VALUE &&
						eventTime - this.mDownTimeMilliseconds <= this.mTriggerTapMaximumMilliseconds && 
						checkRange(eventX, eventY)) {
					// Cleared before notifying, so a second up or cancel for the same press cannot
					// report another tap.
					this.mDownTimeMilliseconds = Long.MIN_VALUE;
					this.mTapDetectorListener.onTap(this, pSceneTouchEvent);
				}
				return true;
			default:
				// Move and any other action are left unconsumed.
				return false;
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private boolean checkRange(float x, float y) {
		float difX = x - mDownCoordinateX;
		float difY = y - mDownCoordinateY;
		
		// Compares squared distances, so no square root is needed, and the test is strict: with
		// range 20, a move of (12, 16) gives 144 + 256 = 400, which is not below 400, so it is not
		// a tap.
		return (difX * difX + difY * difY) < mTriggerTapMaximumRange * mTriggerTapMaximumRange;
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public interface ITapDetectorListener {
		// ===========================================================
		// Methods
		// ===========================================================

		public void onTap(final TapDetector pTapDetector, final TouchEvent pTouchEvent);
	}
}
