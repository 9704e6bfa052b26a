/*
 * Single-method callback contract receiving a ShuffleFinishEvent when a shuffle finishes.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

public interface IShuffleFinishListener {
    void onShuffleFinished(ShuffleFinishEvent event);
}
