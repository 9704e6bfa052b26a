/*
 * Event object carrying only its source, signalling an out-of-resource dialog closed.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

import java.util.EventObject;

public class OutOfResourceDialogClosedEvent extends EventObject {
    public OutOfResourceDialogClosedEvent(Object source) {
        super(source);
    }
}
