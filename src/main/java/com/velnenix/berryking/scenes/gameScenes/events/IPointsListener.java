/*
 * Single-method callback contract receiving a PointsEvent whenever points are updated.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

public interface IPointsListener {
    void onPointsUpdated(PointsEvent event);
}
