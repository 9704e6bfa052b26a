/*
 * Holds the fixed palette that ItemView uses to tint an item's number label, keyed by the integer
 * an item reports from getColor(). Entries are filled once at construction.
 */
package com.velnenix.berryking.objects.dialogs.levelStartDialog;

import com.velnenix.berryking.view.animation.Color;

import java.util.HashMap;

public class ColorMap extends HashMap<Integer, Color> {

    public ColorMap() {

        init();
    }

    private void init() {

        put(0, new Color(0.2f, 0.2f, 0.2f));
        // Channels are 0–255 values divided by 255 to fit the 0–1 float range, e.g. 52/255 ≈
        // 0.204.
        put(1, new Color((float) 52 / 255, (float) 115 / 255, (float) 183 / 255));
        put(2, new Color((float) 181 / 255, (float) 29 / 255, (float) 94 / 255));
        put(3, new Color((float) 108 / 255, (float) 169 / 255, (float) 35 / 255));
        put(4, new Color((float) 89 / 255, (float) 39 / 255, (float) 149 / 255));
        put(5, new Color((float) 193 / 255, (float) 48 / 255, (float) 33 / 255));
        put(6, new Color(1.0f, (float) 151 / 255, (float) 6 / 255));
        put(-1, new Color(0.3f, 0.3f, 0.3f));

    }
}
