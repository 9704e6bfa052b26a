package com.velnenix.berryking.scenes.gameScenes.events;

import java.util.EventObject;

/**
 * Raised just before a board shuffle starts; carries the value given by its sender.
 */
public class ShuffleStartEvent extends EventObject {
    private final int message;

    public ShuffleStartEvent(Object source, int message) {
        super(source);
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
