/*
 * Turns float-window and marquee events into ReportData view and click records. The marquee
 * records carry the message id; the float show carries none.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.utils.ReportData;

/** The float window's and marquee's reports, through ReportData. */
public class MiFloatDataReport {
    public static void reportFloatShow() {
        ReportData.createViewData("float");
    }

    public static void reportMarqueeShown(String id) {
        ReportData.createViewData("marquee", id);
    }

    public static void reportMarqueeClicked(String id) {
        ReportData.createClickData("marquee", id);
    }
}
