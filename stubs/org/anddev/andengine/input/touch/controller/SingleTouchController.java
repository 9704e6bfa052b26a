// Stand-in for AndEngine (GLES1): the engine's default controller; passes the first pointer's down, move, up and cancel on.
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.engine.options.TouchOptions;
import org.anddev.andengine.input.touch.TouchEvent;

public class SingleTouchController implements ITouchController {
	protected ITouchEventCallback mTouchEventCallback;

	@Override
	public void setTouchEventCallback(final ITouchEventCallback pTouchEventCallback) {
		this.mTouchEventCallback = pTouchEventCallback;
	}

	@Override
	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent) {
		final int action = pMotionEvent.getActionMasked();
		if(action > MotionEvent.ACTION_CANCEL || this.mTouchEventCallback == null) {
			return false;
		}
		return this.mTouchEventCallback.onTouchEvent(TouchEvent.obtain(pMotionEvent.getX(), pMotionEvent.getY(), action, pMotionEvent.getPointerId(0), pMotionEvent));
	}

	/**
	 * Ignores the options in this stub, so every event is passed on at once; in AndEngine they
	 * choose whether touch events are queued and delivered from onUpdate on the update thread.
	 */
	@Override
	public void applyTouchOptions(final TouchOptions pTouchOptions) {
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
