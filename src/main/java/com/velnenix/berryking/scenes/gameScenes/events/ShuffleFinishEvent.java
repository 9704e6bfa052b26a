package com.velnenix.berryking.scenes.gameScenes.events;

import java.util.EventObject;

/**
 * Raised once a board shuffle has finished; carries the value given by its sender.
 */
public class ShuffleFinishEvent extends EventObject {
    private final int message;

    public ShuffleFinishEvent(Object source, int message) {
        super(source);
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
