/*
 * Wraps the caller's property map as a JSONObject, and a null map gives an empty object. toJson
 * returns that same object, so changes made to it show in later calls.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

import java.util.Map;

/** The caller's own properties of one event. */
public class ExtraParams {
    private final JSONObject params;

    public ExtraParams(Map<String, Object> values) {
        params = values == null ? new JSONObject() : new JSONObject(values);
    }

    public JSONObject toJson() {
        return params;
    }
}
