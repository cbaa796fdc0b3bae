/* Stand-in for the ad SDK's device-info collector (the SDK is not in this project). */
package com.qq.e.comm.plugin.deviceinfo;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {
    private final Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    public DeviceInfo collect() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("model", Build.MODEL);
        json.put("os", Build.VERSION.SDK_INT);
        json.put("ua", System.getProperty("http.agent"));
        json.put("pkg", context.getPackageName());
        return new DeviceInfo(json);
    }
}
