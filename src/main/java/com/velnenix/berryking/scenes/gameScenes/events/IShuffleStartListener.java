/*
 * Single-method callback contract receiving a ShuffleStartEvent when a shuffle starts.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

public interface IShuffleStartListener {
    void onShuffleStarted(ShuffleStartEvent event);
}
