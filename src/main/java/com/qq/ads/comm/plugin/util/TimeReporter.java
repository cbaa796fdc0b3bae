/*
 * Wraps a duration in a ReportEvent whose code is the stage number and sends it through
 * ReportHelper, attached to the caller's listener.
 */
package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.report.AdEventListener;
import com.qq.e.comm.plugin.report.ReportEvent;

/** Reports the duration of a load stage (1 to 4) through the SDK reporter. */
public class TimeReporter {
    static void reportStage(int stage, AdEventListener listener, long duration) {
        ReportEvent event = new ReportEvent(stage).setValue(duration);
        event.setListener(listener);
        com.qq.e.comm.plugin.report.ReportHelper.report(event);
    }

    /**
     * The duration is end minus start, in whatever time unit the caller's two timestamps share.
     */
    public static void report(AdEventListener listener, long start, long end) {
        reportStage(1, listener, end - start);
    }

    public static void report(AdEventListener listener, long duration) {
        reportStage(1, listener, duration);
    }

    public static void reportSecond(AdEventListener listener, long duration) {
        reportStage(2, listener, duration);
    }

    public static void reportThird(AdEventListener listener, long duration) {
        reportStage(3, listener, duration);
    }

    public static void reportFourth(AdEventListener listener, long duration) {
        reportStage(4, listener, duration);
    }
}
