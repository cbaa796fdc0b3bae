/* Stand-in for the ad SDK's splash test (the SDK is not in this project). */
package com.qq.e.comm.plugin.splash;

import com.qq.e.comm.plugin.ad.AdRequest;
import com.qq.e.comm.plugin.ad.AdType;

public class SplashUtils {
    public static boolean isSplash(AdRequest request) {
        return request != null && request.getAdType() == AdType.SPLASH;
    }
}
