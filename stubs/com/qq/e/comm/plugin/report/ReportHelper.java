/*
 * Stand-in for the ad SDK's event reporter (the SDK and its report server are not in this project): it writes each
 * event to the log.
 */
package com.qq.e.comm.plugin.report;

import android.util.Log;

import com.qq.e.comm.plugin.base.ReportContext;

import org.json.JSONObject;

public class ReportHelper {
    public static void report(ReportEvent event) {
        if (event == null) {
            return;
        }
        Log.i("ReportHelper", event.toString());
    }

    public static void report(int id, AdEventListener listener, Integer code, Integer value, JSONObject data) {
        ReportEvent event = new ReportEvent(id);
        if (code != null) {
            event.setValue(code.intValue());
        }
        if (value != null) {
            event.setValue(value.longValue());
        }
        event.setListener(listener);
        event.setParams(data);
        report(event);
    }

    public static void report(int id, AdEventListener listener) {
        report(id, listener, null, null, null);
    }

    public static void report(int id, AdEventListener listener, Integer code) {
        report(id, listener, code, null, null);
    }

    public static void report(int id, AdEventListener listener, Integer code, JSONObject data) {
        report(id, listener, code, null, data);
    }

    public static void reportResult(int id, AdEventListener listener, Integer code) {
        report(id, listener, code, null, null);
    }

    public static void reportResult(int id, AdEventListener listener, Integer code, JSONObject data) {
        report(id, listener, code, null, data);
    }

    public static void reportImmediately(int id, AdEventListener listener, int code, JSONObject data) {
        report(id, listener, code, null, data);
    }

    public static void reportWithValue(int id, AdEventListener listener, int value) {
        report(id, listener, null, value, null);
    }

    public static void reportEvent(int id, AdEventListener listener, int code, JSONObject data) {
        report(id, listener, code, null, data);
    }

    public static void reportFailure(int id, AdEventListener listener, int code, JSONObject data) {
        report(id, listener, code, null, data);
    }

    public static void reportCode(int id, AdEventListener listener) {
        report(id, listener, null, null, null);
    }

    public static void report(int id, JSONObject data, ReportContext context, String requestId) {
        AdEventListener listener = new AdEventListener();
        if (context != null) {
            listener.setPlacementId(context.getPlacementId());
        }
        report(id, listener, null, null, data);
    }
}
