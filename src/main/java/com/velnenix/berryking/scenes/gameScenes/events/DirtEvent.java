/*
 * Wraps an event source and one int, fixed at construction and returned unchanged by getMessage;
 * the payload cannot change afterwards.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

import java.util.EventObject;

/**
 * Carries the metres of dirt just dug.
 */
public class DirtEvent extends EventObject {
    private final int message;

    public DirtEvent(Object source, int message) {
        super(source);
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
