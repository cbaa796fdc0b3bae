/* Stand-in for the ad SDK's ad-type test (the SDK is not in this project): reward video and full-screen interstitial. */
package com.qq.e.comm.plugin.t;

import com.qq.e.comm.plugin.ad.AdItem;
import com.qq.e.comm.plugin.ad.AdType;

public class AdTypeChecker {
    public static boolean isPrimaryType(AdItem item) {
        return item != null && (item.getAdType() == AdType.REWARDVIDEOAD || item.getAdType() == AdType.REWARDVIDEOAD2);
    }

    public static boolean isSecondaryType(AdItem item) {
        return item != null && (item.getAdType() == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN
                || item.getAdType() == AdType.INTERSTITIAL3_FULL);
    }
}
