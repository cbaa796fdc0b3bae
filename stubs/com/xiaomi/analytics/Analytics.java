/*
 * Stand-in for the Xiaomi analytics SDK's entry point (outside code): one tracker per key, kept in memory.
 */
package com.xiaomi.analytics;

import android.content.Context;

import java.util.HashMap;

public class Analytics {
    private static Analytics instance;
    private final HashMap<String, Tracker> trackers = new HashMap<>();
    public boolean debug;

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setDebugOn(boolean on) {
        debug = on;
    }

    public synchronized Tracker getTracker(String key) {
        Tracker tracker = trackers.get(key);
        if (tracker == null) {
            tracker = new Tracker(key);
            trackers.put(key, tracker);
        }
        return tracker;
    }
}
