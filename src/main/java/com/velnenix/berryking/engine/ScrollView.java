/*
 * Scrolls a wrapper entity vertically inside a clipping container, with momentum. Touch events go
 * through a ScrollDetector, whose onScroll callback turns drag steps into a smoothed speed. A 60
 * Hz timer handler then moves the wrapper by that speed on each tick, clamps its position to the
 * range from -WRAPPER_HEIGHT to 0 and lets friction slow it down. A drag only sets the speed, so
 * the content follows the finger through the timer rather than directly.
 */
package com.velnenix.berryking.engine;

import android.os.SystemClock;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;

public class ScrollView extends Entity implements ScrollDetector.IScrollDetectorListener {

	private static final float FREQ_D = 60.0f;
	private final int STATE_WAIT = 0;
	private final int STATE_SCROLLING = 1;
	private final int STATE_MOMENTUM = 2;
	private final int STATE_DISABLE = 3;

	private final float MAX_ACCEL = 5000;
	/**
	 * The speed is multiplied by 0.96 on each tick, so it halves after about 17 ticks, roughly
	 * 0.28 s at 60 Hz.
	 */
	private final double FRICTION = 0.96f;

	private long t0;
	private double accel1;
	private double accel0;
	private double accel;
	private int mState = STATE_DISABLE;

	private ScrollDetector scrollDetector;

	private TimerHandler thandle;

	private float threshold = 0.f;
	/**
	 * Scroll extent: mCurrentY may range from 0 down to minus this value.
	 */
	protected int WRAPPER_HEIGHT;

	protected ClippingEntity container;
	protected IEntity mWrapper;
	protected float mCurrentY;

	public ScrollView(ClippingEntity parrentContainer) {
		container = parrentContainer;
		scrollDetector = new ScrollDetector(this);

		thandle = new TimerHandler(1 / FREQ_D, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				doSetPos();
			}
		});
		registerUpdateHandler(thandle);

		mState = STATE_WAIT;
		mWrapper = new Entity(0, 0);

		// setWrapper calls the overridable getWrapperHeight from this constructor, before a
		// subclass's own fields are initialized.
		setWrapper();
	}

	protected void setWrapper() {
		WRAPPER_HEIGHT = getWrapperHeight();
		container.attachChild(mWrapper);
		this.attachChild(container);
	}

	public void setWrapperHeight(float value) {
		WRAPPER_HEIGHT = (int)value;
	}

	public boolean onTouchEvent(TouchEvent pSceneTouchEvent) {
		// While the view is disabled, every event is consumed and ignored.
		if(mState == STATE_DISABLE)
			return true;

		if(pSceneTouchEvent.isActionDown()) {
			t0 = SystemClock.elapsedRealtime();
			// A new press drops any remaining momentum and starts timing from the moment of the
			// press.
			accel = accel1 = accel0 = 0;
			mState = STATE_WAIT;
		} else if(pSceneTouchEvent.isActionUp() && mState == STATE_SCROLLING) {
			mState = STATE_MOMENTUM;
		}

		scrollDetector.onTouchEvent(pSceneTouchEvent);

		return true;
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX,
			float pDistanceY) {
		// Steps smaller than the threshold are ignored entirely and don't mark the view as
		// scrolling.
		if(Math.abs(pDistanceY) < threshold)
			return;

		mState = STATE_SCROLLING;

		long dtime = SystemClock.elapsedRealtime() - t0;
		// Samples less than 3 ms apart are skipped without resetting t0, so the next sample covers
		// the longer interval instead of dividing by a tiny one.
		if(dtime < 3)
			return;
		// Smoothed scroll speed in pixels per second over the last three samples.
		accel = (accel0 + accel1 + (double)pDistanceY / dtime * 1000) / 3;
		// For example, 12 px in 20 ms is 600 px/s, and with both earlier samples at 0 the stored
		// speed is 200; the history then shifts by one.
		accel0 = accel1;
		accel1 = accel;
		t0 = SystemClock.elapsedRealtime();
		mState = STATE_SCROLLING;
	}

	protected void doSetPos() {
		// With no speed the wrapper isn't moved, so the bounds below are only enforced while the
		// content is moving.
		if(accel == 0)
			return;
		// An overshoot past either end is snapped back and all speed is cleared before the wrapper
		// is placed. The step added at the end of this method is only applied on the next tick,
		// after this check.
		if(mCurrentY > 0) {
			mCurrentY = 0;
			mState = 0;
			accel = 0;
			accel1 = 0;
			accel0 = 0;
		}
		if(mCurrentY < -WRAPPER_HEIGHT) {
			mCurrentY = -WRAPPER_HEIGHT;
			mState = 0;
			accel = 0;
			accel1 = 0;
			accel0 = 0;
		}
		mWrapper.setPosition(0, mCurrentY);
		if(accel < 0 && accel < -MAX_ACCEL) {
			accel = -MAX_ACCEL;
			accel1 = -MAX_ACCEL;
			accel0 = -MAX_ACCEL;
		}
		if(accel > 0 && accel > MAX_ACCEL) {
			accel = MAX_ACCEL;
			accel1 = MAX_ACCEL;
			accel0 = MAX_ACCEL;
		}
		// The speed is per second and the handler fires 60 times a second, so 600 px/s moves the
		// content 10 px per tick.
		double dd = accel / 60.f;
		if(!(Double.isNaN(dd) || Double.isInfinite(dd)))
			mCurrentY += dd;
		accel *= FRICTION;
	}

	public IEntity getWrapper() {
		return mWrapper;
	}

	public float getCurrentY() {
		return mCurrentY;
	}

	public ClippingEntity getContainer() {
		return container;
	}

	public boolean isScrolling() {
		return (mState == STATE_SCROLLING || mState == STATE_MOMENTUM) ? true : false;
	}

	public void setWait() {
		mState = STATE_WAIT;
	}

	public void setScrollThreshold(float pValue) {
		threshold = pValue;
	}

	public int getWrapperHeight() {
		return 200;
	}

	@Override
	public void reset() {
		mState = STATE_WAIT;
		mCurrentY = 0.0f;
		accel1 = 0.0d;
		accel0 = 0.0d;
		accel = 0.0d;
	}
}
