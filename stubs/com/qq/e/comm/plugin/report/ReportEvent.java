/* Stand-in for the ad SDK's report event (the SDK is not in this project). */
package com.qq.e.comm.plugin.report;

import org.json.JSONObject;

public class ReportEvent {
    public final int id;
    public long value;
    public int code;
    public AdEventListener listener;
    public JSONObject params;

    public ReportEvent(int id) {
        this.id = id;
    }

    public ReportEvent setValue(long value) {
        this.value = value;
        return this;
    }

    public ReportEvent setValue(int code) {
        this.code = code;
        return this;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return id + " value=" + value + " code=" + code
                + (listener != null ? " pos=" + listener.placementId : "") + " " + params;
    }
}
