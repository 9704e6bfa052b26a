/*
 * Maps extra-mode indices 0 through 5 to scene classes, alternating move-based and time-based
 * scenes.
 */
package com.velnenix.berryking.scenes.gameScenes.extraScene;

import com.velnenix.berryking.scenes.gameScenes.ExtraMoveBasedGameScene;
import com.velnenix.berryking.scenes.gameScenes.ExtraTimeBasedGameScene;

import java.util.HashMap;

public class ExtraGameSceneMap extends HashMap<Integer, Class> {

    public ExtraGameSceneMap() {
        super();
        init();
    }

    /**
     * Even keys get the move-based scene, odd keys the time-based one; other keys return null from
     * get.
     */
    private void init() {
        put(0, ExtraMoveBasedGameScene.class);
        put(1, ExtraTimeBasedGameScene.class);

        put(2, ExtraMoveBasedGameScene.class);
        put(3, ExtraTimeBasedGameScene.class);

        put(4, ExtraMoveBasedGameScene.class);
        put(5, ExtraTimeBasedGameScene.class);
    }
}
