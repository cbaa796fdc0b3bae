/*
 * Wraps an org.json JSONObject with chainable put methods that skip empty keys and empty or null
 * values, and swallow JSONException so a chain never throws. The constructors leave json non-null,
 * falling back to an empty object on null, blank or unparsable input.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
    public JSONObject json;

    public JsonWrapper() {
        this.json = new JSONObject();
    }

    public JsonWrapper putDouble(String key, double value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            // put throws JSONException for a NaN or infinite double; it is printed and the key is
            // left out.
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putInt(String key, int value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putLong(String key, long value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putObject(String key, Object value) {
        try {
            if (!TextUtils.isEmpty(key) && value != null) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putString(String key, String value) {
        try {
            // Unlike the other puts, an empty string value is dropped rather than stored.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper(String jsonString) {
        try {
            // Besides null and blank input, one specific string, compared after lower-casing, also
            // yields an empty object.
            if (jsonString == null || jsonString.trim().isEmpty() || jsonString.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 236))) {
                this.json = new JSONObject();
            } else {
                this.json = new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = new JSONObject();
        }
    }

    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }

    public JsonWrapper(JSONObject jsonObject) {
        // The given object is kept, not copied, so later puts also change the caller's object.
        this.json = jsonObject == null ? new JSONObject() : jsonObject;
    }
}
