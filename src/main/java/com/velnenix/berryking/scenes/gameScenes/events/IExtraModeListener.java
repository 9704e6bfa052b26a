/*
 * Single-method callback contract receiving an ExtraModeEvent when a jewel resets.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

public interface IExtraModeListener {
    void onJewelReset(ExtraModeEvent event);
}
