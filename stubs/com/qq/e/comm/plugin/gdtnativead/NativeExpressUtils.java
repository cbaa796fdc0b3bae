/* Stand-in for the ad SDK's native-express test (the SDK is not in this project): the placement's switch in the settings. */
package com.qq.e.comm.plugin.gdtnativead;

import com.qq.e.comm.plugin.core.ContextHolder;

public class NativeExpressUtils {
    public static boolean isNativeExpressAd(String posId) {
        return ContextHolder.getInstance().getSettings().getInt("nativeExpress", posId, 0) == 1;
    }
}
