/* Stand-in for the ad SDK's report parameters (the SDK is not in this project). */
package com.qq.e.comm.plugin.report;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportData extends JSONObject {
    @Override
    public ReportData put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException ignored) {
            // a null key or a non-finite number is left out
        }
        return this;
    }

    @Override
    public ReportData put(String key, int value) {
        return put(key, (Object) value);
    }
}
