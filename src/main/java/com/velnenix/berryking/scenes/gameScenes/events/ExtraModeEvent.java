package com.velnenix.berryking.scenes.gameScenes.events;

import java.util.EventObject;

/**
 * Carries the item id (or combined key) of a berry collected in extra mode.
 */
public class ExtraModeEvent extends EventObject {
    private final int message;

    public ExtraModeEvent(Object source, int message) {
        super(source);
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
