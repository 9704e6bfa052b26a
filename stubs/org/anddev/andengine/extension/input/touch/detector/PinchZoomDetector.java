// Stand-in for AndEngine multi-touch extension (GLES1): reports a two-finger pinch as a zoom factor relative to the finger distance at its start.
package org.anddev.andengine.extension.input.touch.detector;

import android.view.MotionEvent;

import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.BaseDetector;

public class PinchZoomDetector extends BaseDetector {
	// ===========================================================
	// Fields
	// ===========================================================

	private final IPinchZoomDetectorListener mPinchZoomDetectorListener;
	private boolean mZooming;
	private float mInitialDistance;
	private float mZoomFactor = 1;

	// ===========================================================
	// Constructors
	// ===========================================================

	public PinchZoomDetector(final IPinchZoomDetectorListener pPinchZoomDetectorListener) throws MultiTouchException {
		// This stub never throws; AndEngine throws MultiTouchException when the Android version
		// lacks multi-touch support.
		this.mPinchZoomDetectorListener = pPinchZoomDetectorListener;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public boolean isZooming() {
		return this.mZooming;
	}

	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent) {
		final MotionEvent motionEvent = pSceneTouchEvent.getMotionEvent();
		if(motionEvent == null) {
			return false;
		}
		final int action = motionEvent.getActionMasked();
		if(!this.mZooming) {
			if(action == MotionEvent.ACTION_POINTER_DOWN && motionEvent.getPointerCount() >= 2) {
				this.mInitialDistance = PinchZoomDetector.getPointerDistance(motionEvent);
				if(this.mInitialDistance > 0) {
					this.mZooming = true;
					this.mZoomFactor = 1;
					this.mPinchZoomDetectorListener.onPinchZoomStarted(this, pSceneTouchEvent);
				}
			}
			return this.mZooming;
		}
		switch(action) {
			case MotionEvent.ACTION_MOVE:
				if(motionEvent.getPointerCount() >= 2) {
					this.mZoomFactor = PinchZoomDetector.getPointerDistance(motionEvent) / this.mInitialDistance;
				}
				this.mPinchZoomDetectorListener.onPinchZoom(this, pSceneTouchEvent, this.mZoomFactor);
				return true;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.mZooming = false;
				this.mPinchZoomDetectorListener.onPinchZoomFinished(this, pSceneTouchEvent, this.mZoomFactor);
				return true;
			default:
				return true;
		}
	}

	private static float getPointerDistance(final MotionEvent pMotionEvent) {
		final float dx = pMotionEvent.getX(0) - pMotionEvent.getX(1);
		final float dy = pMotionEvent.getY(0) - pMotionEvent.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static interface IPinchZoomDetectorListener {
		public void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pSceneTouchEvent);

		public void onPinchZoom(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor);

		public void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor);
	}
}
