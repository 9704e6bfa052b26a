// Stand-in for AndEngine (GLES1): turns MotionEvents into TouchEvents for the engine.
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.TouchOptions;
import org.anddev.andengine.input.touch.TouchEvent;

public interface ITouchController extends IUpdateHandler {
	public void setTouchEventCallback(final ITouchEventCallback pTouchEventCallback);

	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent);

	public void applyTouchOptions(final TouchOptions pTouchOptions);

	public static interface ITouchEventCallback {
		public boolean onTouchEvent(final TouchEvent pTouchEvent);
	}
}
