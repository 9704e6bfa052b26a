package com.velnenix.berryking.scenes.gameScenes.events;

import java.util.EventObject;

/**
 * Raised once per broken piece of ice; carries only its source.
 */
public class IceEvent extends EventObject {
    public IceEvent(Object source) {
        super(source);
    }
}
