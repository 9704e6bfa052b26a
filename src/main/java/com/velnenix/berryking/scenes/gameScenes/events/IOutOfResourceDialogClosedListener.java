/*
 * Single-method callback for a dialog closing, receiving an AnimationFinishEvent argument.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

public interface IOutOfResourceDialogClosedListener {
    void onOutOfResourceDialogClosed(AnimationFinishEvent event);
}
