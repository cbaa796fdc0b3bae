/*
 * Wraps ReportHelper in a thin static layer. The two position methods each build a ReportEvent
 * with a fixed event id, attach cl, pos and the listener, and put the action string into its
 * params. The first also adds a device status value. They then hand the event to
 * ReportHelper.report. Every other method forwards its arguments unchanged to the ReportHelper
 * method of the same shape.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.base.ReportContext;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.report.AdEventListener;
import com.qq.e.comm.plugin.report.ReportData;
import com.qq.e.comm.plugin.report.ReportEvent;
import com.qq.e.comm.plugin.report.ReportHelper;

import org.json.JSONObject;

public class EventReporter {

    /**
     * Uses event id 2020001. The local named position holds the device status value read at call
     * time, not the pos argument, which goes in through setValue.
     */
    public static void reportEventWithPosition(long cl, int pos, String action, AdEventListener l) {
        ReportEvent reportRequest = new ReportEvent(2020001).setValue(cl).setValue(pos);
        reportRequest.setListener(l);
        int position = ContextHolder.getInstance().getDeviceInfo().getStatus().getValue();
        ReportData data = new ReportData();
        reportRequest.setParams(data
                .put(HexDecryptUtils.decrypt(new byte[]{}, 36), position)
                .put(HexDecryptUtils.decrypt(new byte[]{-125, -10}, 245), action));
        ReportHelper.report(reportRequest);
    }

    /**
     * Works like reportEventWithPosition but uses event id 2020002 and sends only the action
     * parameter, with no device status.
     */
    public static void reportEventWithoutPosition(long cl, int pos, String action, AdEventListener l) {
        ReportEvent reportRequest = new ReportEvent(2020002).setValue(cl).setValue(pos);
        reportRequest.setListener(l);
        reportRequest.setParams(new ReportData().put(HexDecryptUtils.decrypt(new byte[]{}, 141), action));
        ReportHelper.report(reportRequest);
    }
    /**
     * Adds nothing of its own; the listener and optional code, value and data pass straight
     * through.
     */
    public static void report(int id, AdEventListener l) {
        ReportHelper.report(id, l);
    }

    public static void report(int id, AdEventListener l, Integer code) {
        ReportHelper.report(id, l, code);
    }

    public static void report(int id, AdEventListener l, Integer code, ReportData data) {
        ReportHelper.report(id, l, code, data);
    }

    public static void report(int id, AdEventListener l, Integer code, Integer value, ReportData data) {
        ReportHelper.report(id, l, code, value, data);
    }

    /**
     * Forwards to ReportHelper.reportResult rather than report, so the two families of calls stay
     * distinct.
     */
    public static void reportResult(int id, AdEventListener l, Integer code) {
        ReportHelper.reportResult(id, l, code);
    }

    public static void reportResult(int id, AdEventListener l, Integer code, ReportData data) {
        ReportHelper.reportResult(id, l, code, data);
    }

    public static void report(int id, JSONObject data, ReportContext context, String requestId) {
        ReportHelper.report(id, data, context, requestId);
    }
}
