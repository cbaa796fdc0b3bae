/*
 * Stand-in for the Umeng analytics SDK's event front (outside code, not in this repository). It sends nothing:
 * it keeps the events it is given in memory (the last 200), so the app's trackers run to their end.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static final List<String> events = new ArrayList<>();
    public static final List<Map<String, Object>> params = new ArrayList<>();
    public static PageMode pageMode = PageMode.AUTO;
    public static String userId;

    public static synchronized void onEventObject(Context context, String eventId, Map<String, Object> map) {
        if (events.size() >= 200) {
            events.remove(0);
            params.remove(0);
        }
        events.add(eventId);
        params.add(map == null ? new HashMap<String, Object>() : new HashMap<>(map));
    }

    public static void onEvent(Context context, String eventId) {
        onEventObject(context, eventId, null);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        HashMap<String, Object> copy = new HashMap<>();
        if (map != null) {
            copy.putAll(map);
        }
        copy.put("__ct__", value);
        onEventObject(context, eventId, copy);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onKillProcess(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String id) {
        userId = id;
    }

    public static void onProfileSignIn(String provider, String id) {
        userId = id;
    }

    public static void onProfileSignOff() {
        userId = null;
    }

    public static void setFirstLaunchEvent(Context context, List<String> list) {
    }
}
