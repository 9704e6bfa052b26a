/*
 * Callback contract notified with an AnimationFinishEvent when an animation finishes.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

public interface IAnimationFinishListener {
    void onAnimationFinished(AnimationFinishEvent event);
}
