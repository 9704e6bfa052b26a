/*
 * Immutable event holding its source and a single int given when built, read back as is through
 * getMessage.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

import java.util.EventObject;

/**
 * Carries the points just scored.
 */
public class PointsEvent extends EventObject {
    private final int message;

    public PointsEvent(Object source, int message) {
        super(source);
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
