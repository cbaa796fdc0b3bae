// Stand-in for the JD ad SDK's logger (outside code): writes to the debug log.
package com.jd.ad.sdk.utils;

import android.util.Log;

public class AdLogger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
