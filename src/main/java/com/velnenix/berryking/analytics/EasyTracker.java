/*
 * Lazily created singleton whose activity start, activity stop and send methods have empty bodies,
 * so every call through it does nothing.
 */
package com.velnenix.berryking.analytics;

import android.app.Activity;

import java.util.Map;

public class EasyTracker {
    private static EasyTracker instance;

    public static synchronized EasyTracker getInstance() {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }

    public void send(Map<String, String> hashMap) {
    }
}
