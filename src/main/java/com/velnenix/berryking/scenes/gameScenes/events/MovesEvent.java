/*
 * Pairs a source with one int set in the constructor; the final field means getMessage returns
 * that same value every time.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

import java.util.EventObject;

/**
 * Carries the number of moves just made.
 */
public class MovesEvent extends EventObject {
    private final int message;

    public MovesEvent(Object source, int message) {
        super(source);
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
