/* Stand-in for the ad SDK's ext-config resolver (the SDK is not in this project): the ext JSON as it stands. */
package com.qq.e.comm.plugin.j0;

import org.json.JSONObject;

public class ExtConfigHolder {
    private static final ExtConfigHolder INSTANCE = new ExtConfigHolder();

    public static ExtConfigHolder getInstance() {
        return INSTANCE;
    }

    public JSONObject resolve(JSONObject ext) {
        return ext != null ? ext : new JSONObject();
    }
}
