/*
 * Event object carrying only its source, signalling that an animation finished.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

import java.util.EventObject;

public class AnimationFinishEvent extends EventObject {
    public AnimationFinishEvent(Object source) {
        super(source);
    }
}
