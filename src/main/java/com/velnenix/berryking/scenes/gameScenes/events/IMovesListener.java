/*
 * Single-method callback contract receiving a MovesEvent when a swipe is updated.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

public interface IMovesListener {
    void onSwipeUpdated(MovesEvent event);
}
