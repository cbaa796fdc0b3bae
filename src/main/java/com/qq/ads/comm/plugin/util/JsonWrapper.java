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

    public JsonWrapper putDouble(String str, double d10) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, d10);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putInt(String str, int value) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putLong(String str, long value) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putObject(String str, Object obj) {
        try {
            if (!TextUtils.isEmpty(str) && obj != null) {
                this.json.put(str, obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putString(String str, String str2) {
        try {
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
                this.json.put(str, str2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper(String str) {
        try {
            if (str == null || str.trim().isEmpty() || str.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 236))) {
                this.json = new JSONObject();
            } else {
                this.json = new JSONObject(str);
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
        this.json = jsonObject == null ? new JSONObject() : jsonObject;
    }
}
