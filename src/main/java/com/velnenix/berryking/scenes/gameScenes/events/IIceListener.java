/*
 * Single-method callback contract receiving an IceEvent whenever ice breaks.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

public interface IIceListener {
    void onIceBreak(IceEvent event);
}
