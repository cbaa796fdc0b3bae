/*
 * Stand-in for the Xiaomi analytics SDK (outside code). It sends nothing: it keeps the actions it is given
 * (the last 200).
 */
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    public final String key;
    public final List<Action> actions = new ArrayList<>();

    Tracker(String key) {
        this.key = key;
    }

    public synchronized void track(String channel, Action action) {
        if (actions.size() >= 200) {
            actions.remove(0);
        }
        actions.add(action);
    }

    public void track(String channel, Action action, LogEvent.IdType idType) {
        track(channel, action);
    }
}
