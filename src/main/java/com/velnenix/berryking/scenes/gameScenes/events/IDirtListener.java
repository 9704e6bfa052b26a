/*
 * Single-method callback contract receiving a DirtEvent whenever dirt is updated.
 */
package com.velnenix.berryking.scenes.gameScenes.events;

public interface IDirtListener {
    void onDirtUpdated(DirtEvent event);
}
