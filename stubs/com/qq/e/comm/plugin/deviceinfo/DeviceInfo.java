/* Stand-in for the ad SDK's device report (the SDK and its report server are not in this project): a log line. */
package com.qq.e.comm.plugin.deviceinfo;

import android.util.Log;

import org.json.JSONObject;

public class DeviceInfo {
    private final JSONObject json;

    DeviceInfo(JSONObject json) {
        this.json = json;
    }

    public String getUserAgent() {
        return json.optString("ua", null);
    }

    public void upload() {
        Log.i("DeviceInfo", "device info " + json);
    }
}
