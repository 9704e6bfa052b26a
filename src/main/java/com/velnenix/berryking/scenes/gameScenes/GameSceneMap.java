/*
 * Maps level-type numbers 0 to 5 to scene classes, pairing move- and time-based variants of the
 * score, glass and dirt modes; get returns null for any other key.
 */
package com.velnenix.berryking.scenes.gameScenes;

import java.util.HashMap;

public class GameSceneMap extends HashMap<Integer, Class> {

    public GameSceneMap() {
        init();
    }

    private void init() {
        put(0, ScoreMoveBasedGameScene.class);
        put(1, ScoreTimeBasedGameScene.class);
        put(2, GlassMoveBasedGameScene.class);
        put(3, GlassTimeBasedGameScene.class);
        put(4, DirtMoveBasedGameScene.class);
        put(5, DirtTimeBasedGameScene.class);

    }
}
