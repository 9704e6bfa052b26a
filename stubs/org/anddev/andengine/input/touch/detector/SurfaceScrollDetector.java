// Stand-in for AndEngine (GLES1): scroll detector measuring in surface pixels (the MotionEvent), so camera moves during a drag do not feed back.
package org.anddev.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.anddev.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}

	@Override
	protected float getX(final TouchEvent pTouchEvent) {
		final int index = SurfaceScrollDetector.getPointerIndex(pTouchEvent);
		return index < 0 ? pTouchEvent.getX() : pTouchEvent.getMotionEvent().getX(index);
	}

	@Override
	protected float getY(final TouchEvent pTouchEvent) {
		final int index = SurfaceScrollDetector.getPointerIndex(pTouchEvent);
		return index < 0 ? pTouchEvent.getY() : pTouchEvent.getMotionEvent().getY(index);
	}

	private static int getPointerIndex(final TouchEvent pTouchEvent) {
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		return motionEvent == null ? -1 : motionEvent.findPointerIndex(pTouchEvent.getPointerID());
	}
}
