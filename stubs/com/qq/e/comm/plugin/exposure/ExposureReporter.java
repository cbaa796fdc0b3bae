/* Stand-in for the ad SDK's exposure-check report (the SDK and its report server are not in this project): a log line. */
package com.qq.e.comm.plugin.exposure;

import android.util.Log;

import com.qq.e.comm.plugin.ad.AdLimits;
import com.qq.e.comm.plugin.ad.AdType;

public class ExposureReporter {
    public static void report(int stage, AdType adType, AdLimits limits) {
        Log.i("ExposureReporter", "exposure check " + stage + " " + adType);
    }
}
