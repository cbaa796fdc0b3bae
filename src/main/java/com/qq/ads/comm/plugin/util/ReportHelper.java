/*
 * Static wrappers that send fixed event IDs to EventReporter or TimeReporter. Some choose the ID
 * from a flag or ad type, and some attach a code or a ReportData of extra fields. buildErrorParams
 * turns an exception and an optional string into ReportData for failure paths. No state is kept,
 * and each method makes at most one reporter call.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.ad.AdItem;
import com.qq.e.comm.plugin.report.AdEventListener;
import com.qq.e.comm.plugin.report.ReportData;

public class ReportHelper {

    public static ReportData buildErrorParams(Exception e, String str) {
        ReportData reportData = new ReportData();
        // Only non-null parts are added, so with both null an empty ReportData comes back; the
        // message itself is passed as is, even when null.
        if (e != null) {
            String exMessage = e.getMessage();
            reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 53), exMessage);
        }
        if (str != null) {
            reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 205), str);
        }
        return reportData;
    }

    public static void reportEvent1030017(boolean flag, AdEventListener adEventListener, ReportData reportData) {
        // true sends 1030020 and false sends 1030017, with the given ReportData and both middle
        // arguments null.
        EventReporter.report(flag ? 1030020 : 1030017, adEventListener, null, null, reportData);
    }

    public static void reportEvent1030022(boolean flag, AdEventListener adEventListener) {
        // true sends 1030023; false sends 1030022.
        EventReporter.report(flag ? 1030023 : 1030022, adEventListener);
    }

    public static void reportInterstitialResult(AdType adType, boolean success, AdEventListener adEventListener, int code, Exception exception) {
        int eventId;
        // Fullscreen interstitial maps success to 1030009 and failure to 1030007; plain
        // interstitial uses 1031007 and 1031008; any other type returns without reporting.
        if (adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            if (success) {
                eventId = 1030009;
            } else {
                eventId = 1030007;
            }
        } else if (adType != AdType.UNIFIED_INTERSTITIAL) {
            return;
        } else {
            if (success) {
                eventId = 1031007;
            } else {
                eventId = 1031008;
            }
        }
        // The code goes with every result; error fields are attached only on failure, and a null
        // exception then gives an empty ReportData.
        EventReporter.reportResult(eventId, adEventListener, Integer.valueOf(code), (success ? null : buildErrorParams(exception, null)));
    }

    public static void reportAdEvent1130105(AdItem adItem, int code, long firstTime, long secondTime) {
        // The code and both times go in as three named ReportData fields, not as positional
        // arguments.
        EventReporter.report(1130105, AdEventListener.fromAdItem(adItem), null, null, new ReportData().put(Base64DecryptUtils.decrypt(new byte[]{}, 76), Integer.valueOf(code)).put(HexDecryptUtils.decrypt(new byte[]{}, 52), Long.valueOf(firstTime)).put(HexDecryptUtils.decrypt(new byte[]{}, 227), Long.valueOf(secondTime)));
    }

    public static void reportAdEvent1130104(AdItem adItem, int code, long firstTime, long secondTime) {
        // Same shape as the 1130105 report, but with its own event ID and field names.
        EventReporter.report(1130104, AdEventListener.fromAdItem(adItem), null, null, new ReportData().put(Base64DecryptUtils.decrypt(new byte[]{}, 49), Integer.valueOf(code)).put(Base64DecryptUtils.decrypt(new byte[]{}, 117), Long.valueOf(firstTime)).put(Base64DecryptUtils.decrypt(new byte[]{}, 86), Long.valueOf(secondTime)));
    }

    public static void reportAdEvent1130103(AdItem adItem) {
        EventReporter.report(1130103, AdEventListener.fromAdItem(adItem));
    }

    public static void reportEvent1401000(AdEventListener adEventListener) {
        EventReporter.report(1401000, adEventListener);
    }

    public static void reportEvent1401001(AdEventListener adEventListener, int code) {
        // The code takes the second positional slot; the first slot and the ReportData are null.
        EventReporter.report(1401001, adEventListener, null, Integer.valueOf(code), null);
    }

    public static void reportEvent1401002(AdEventListener adEventListener) {
        EventReporter.report(1401002, adEventListener);
    }

    public static void reportEvent1401005(AdEventListener adEventListener) {
        EventReporter.report(1401005, adEventListener);
    }

    public static void reportEvent1401007WithCode1001(AdEventListener adEventListener) {
        // Both 1401007 helpers send the same event and differ only in the fixed result code: 1001
        // here, 1002 below.
        EventReporter.reportResult(1401007, adEventListener, 1001);
    }

    public static void reportEvent1401007WithCode1002(AdEventListener adEventListener) {
        EventReporter.reportResult(1401007, adEventListener, 1002);
    }

    public static void reportEvent9411000(AdEventListener adEventListener, int code) {
        // The 94110xx helpers pass the caller's code as the single extra argument.
        EventReporter.report(9411000, adEventListener, Integer.valueOf(code));
    }

    public static void reportEvent9411001(AdEventListener adEventListener, int code) {
        EventReporter.report(9411001, adEventListener, Integer.valueOf(code));
    }

    public static void reportEvent9411002(AdEventListener adEventListener, int code) {
        EventReporter.report(9411002, adEventListener, Integer.valueOf(code));
    }

    public static void reportEvent9411003(AdEventListener adEventListener, int code) {
        EventReporter.report(9411003, adEventListener, Integer.valueOf(code));
    }

    public static void reportEvent9411004(AdEventListener adEventListener, int code) {
        EventReporter.report(9411004, adEventListener, Integer.valueOf(code));
    }

    public static void reportEvent9411005(AdEventListener adEventListener, ReportData reportData) {
        // Unlike its neighbours, this sends the fixed value 3 together with caller-supplied
        // ReportData.
        EventReporter.report(9411005, adEventListener, 3, reportData);
    }

    public static void reportEvent9411006(AdEventListener adEventListener, int code) {
        EventReporter.report(9411006, adEventListener, Integer.valueOf(code));
    }

    public static void reportEvent9411007(AdEventListener adEventListener, int code) {
        EventReporter.report(9411007, adEventListener, Integer.valueOf(code));
    }

    public static void reportEvent9411008(AdEventListener adEventListener, int code) {
        EventReporter.report(9411008, adEventListener, Integer.valueOf(code));
    }

    public static void reportEvent9411009(AdEventListener adEventListener) {
        // Sends the fixed value 3 with no caller code.
        EventReporter.report(9411009, adEventListener, 3);
    }

    public static void reportEvent1030013(AdEventListener adEventListener) {
        EventReporter.report(1030013, adEventListener);
    }

    public static void reportTimeRange(AdEventListener adEventListener, long start, long end) {
        // The time helpers only forward to TimeReporter; the second, third and fourth variants
        // each go to their own TimeReporter method with one timestamp.
        TimeReporter.report(adEventListener, start, end);
    }

    public static void reportTime(AdEventListener adEventListener, long time) {
        TimeReporter.report(adEventListener, time);
    }

    public static void reportSecondTime(AdEventListener adEventListener, long time) {
        TimeReporter.reportSecond(adEventListener, time);
    }

    public static void reportThirdTime(AdEventListener adEventListener, long time) {
        TimeReporter.reportThird(adEventListener, time);
    }

    public static void reportFourthTime(AdEventListener adEventListener, long time) {
        TimeReporter.reportFourth(adEventListener, time);
    }
}
