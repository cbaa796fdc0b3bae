/* Stand-in for the ad SDK's interstitial test (the SDK is not in this project): the placement's switch in the settings. */
package com.qq.e.comm.plugin.intersitial3;

import com.qq.e.comm.plugin.core.ContextHolder;

public class Interstitial3Utils {
    public static boolean isSupported(String posId) {
        return ContextHolder.getInstance().getSettings().getInt("interstitial3", posId, 0) == 1;
    }
}
