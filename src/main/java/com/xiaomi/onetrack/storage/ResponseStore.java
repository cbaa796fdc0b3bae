package com.xiaomi.onetrack.storage;

import org.json.JSONObject;

/** Takes the upload server's answer: the per-event config versions in it may call for a resync. */
public class ResponseStore {

    public static void save(JSONObject response) {
        StrategySync.dispatchDelayed(response);
    }
}
