/* Stand-in for the ad SDK's per-ad statistics service (the SDK is not in this project). */
package com.qq.e.comm.plugin.a0.b;

import android.util.Log;

public class AdStatService {
    public void record(int value) {
        Log.d("AdStatService", "record " + value);
    }
}
