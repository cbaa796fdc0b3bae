/* Stand-in for the ad SDK's interstitial test (the SDK is not in this project): the placement's switch in the settings. */
package com.qq.e.comm.plugin.intersitial2;

import com.qq.e.comm.plugin.core.ContextHolder;

public class Intersitial2Utils {
    public static boolean isUnifiedInterstitialAd(String posId) {
        return ContextHolder.getInstance().getSettings().getInt("unifiedInterstitial", posId, 0) == 1;
    }
}
