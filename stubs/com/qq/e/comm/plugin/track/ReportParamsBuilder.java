/* Stand-in for the ad SDK's request parameters of a report (the SDK is not in this project). */
package com.qq.e.comm.plugin.track;

import com.qq.e.comm.plugin.ad.AdRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportParamsBuilder {
    public static Object build(AdRequest request) {
        JSONObject params = new JSONObject();
        if (request != null) {
            try {
                params.put("posId", request.getPosId());
                params.put("adType", request.getAdTypeValue());
            } catch (JSONException ignored) {
                // both values are plain
            }
        }
        return params;
    }
}
