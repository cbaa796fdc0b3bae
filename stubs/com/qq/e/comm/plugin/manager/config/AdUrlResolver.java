/*
 * Stand-in for the ad SDK's settings object (the SDK is not in this project). It reads the init JSON that
 * ContextHolder.init is given: a value by key, and per placement from the object stored under the placement id.
 */
package com.qq.e.comm.plugin.manager.config;

import org.json.JSONObject;

public class AdUrlResolver {
    private final JSONObject json;

    public AdUrlResolver(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public int getInt(String key, int def) {
        return json.optInt(key, def);
    }

    public int getInteger(String key, int def) {
        return getInt(key, def);
    }

    public int getIntValue(String key, int def) {
        return getInt(key, def);
    }

    public int getInt(String key, String posId, int def) {
        JSONObject placement = posId == null ? null : json.optJSONObject(posId);
        if (placement != null && placement.has(key)) {
            return placement.optInt(key, def);
        }
        return json.optInt(key, def);
    }

    public int getIntForPos(String key, String posId, int def) {
        return getInt(key, posId, def);
    }

    public int getPlacementInt(String key, String posId, int def) {
        return getInt(key, posId, def);
    }

    public String getString(String key, String def) {
        return json.has(key) ? json.optString(key, def) : def;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getValue(String key) {
        return getString(key, null);
    }

    public String getStringValue(String key) {
        return getString(key, null);
    }
}
