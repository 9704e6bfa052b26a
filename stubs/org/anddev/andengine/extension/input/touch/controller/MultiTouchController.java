// Stand-in for AndEngine multi-touch extension (GLES1): passes every pointer's down, move, up and cancel on as its own TouchEvent.
package org.anddev.andengine.extension.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.SingleTouchController;

public class MultiTouchController extends SingleTouchController {
	/**
	 * Never throws in this stub, unlike AndEngine's, which throws MultiTouchException when the
	 * platform does not support multi-touch.
	 */
	public MultiTouchController() throws MultiTouchException {
	}

	@Override
	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent) {
		if(this.mTouchEventCallback == null) {
			return false;
		}
		switch(pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				return this.onHandlePointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN);
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				return this.onHandlePointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP);
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				boolean handled = false;
				for(int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					handled |= this.onHandlePointer(pMotionEvent, i, pMotionEvent.getActionMasked());
				}
				return handled;
			default:
				return false;
		}
	}

	private boolean onHandlePointer(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction) {
		return this.mTouchEventCallback.onTouchEvent(TouchEvent.obtain(pMotionEvent.getX(pPointerIndex), pMotionEvent.getY(pPointerIndex), pAction, pMotionEvent.getPointerId(pPointerIndex), pMotionEvent));
	}
}
