package com.adsdk.mediation.platform.core.util.params;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request part of an ad request's body: which request this is and when it was made.
 */
public final class RequestParams {

    public static JSONObject collectRequestInfo(Context context, String requestId) {
        JSONObject info = new JSONObject();
        try {
            info.put("requestId", requestId);
            info.put("timestamp", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        return info;
    }
}
