/*
 * Maps a single set bit, written as a binary string, to a unit offset: "1000" gives (0,-1), "100"
 * gives (1,0), "10" gives (0,1) and "1" gives (-1,0).
 */
package com.velnenix.berryking.control.game;

import android.graphics.Point;

import java.util.HashMap;

public class DirectionMap extends HashMap<String,Point> {

    public DirectionMap(){
        super();
        init();
    }

    private void init() {
        put("1000", new Point(0, -1));
        put("100", new Point(1, 0));
        put("10", new Point(0, 1));
        put("1", new Point(-1, 0));
    }

}
