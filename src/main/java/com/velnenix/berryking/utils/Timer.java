/*
 * Engine update handler that fires its callback once each time the accumulated frame time reaches
 * the interval.
 */
package com.velnenix.berryking.utils;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class Timer implements IUpdateHandler {

    private float mInterval;
    private float mSecondsElapsed;
    private ITimerCallback mCallback;

    public Timer(float interval, ITimerCallback callback) {
        mInterval = interval;
        mCallback = callback;
    }

    public void setInterval(float interval) {
        mInterval = interval;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mSecondsElapsed += pSecondsElapsed;
        if (mSecondsElapsed >= mInterval) {
            // Subtracting keeps the overshoot: interval 1.0 with 1.2 accumulated leaves 0.2. It
            // fires at most one tick per frame, even if several intervals have passed.
            mSecondsElapsed -= mInterval;
            mCallback.onTick();
        }
    }

    @Override
    public void reset() {
        // Clears only the accumulated time; the interval and callback stay.
        mSecondsElapsed = 0;
    }

    public interface ITimerCallback {
        void onTick();
    }
}
