/* Stand-in for the ad SDK's load-error report (the SDK and its report server are not in this project): a log line. */
package com.qq.e.comm.plugin.track;

import android.util.Log;

import com.qq.e.comm.plugin.report.AdEventListener;

public class ErrorReporter {
    public static void reportError(AdEventListener listener, int code, boolean templateRender) {
        Log.i("ErrorReporter", "load error " + code + (listener != null ? " pos=" + listener.placementId : "")
                + (templateRender ? " template" : ""));
    }
}
