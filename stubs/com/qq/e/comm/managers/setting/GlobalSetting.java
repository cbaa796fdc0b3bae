/*
 * Stand-in for the ad SDK's global settings (the SDK is not in this project). Nothing in this project records the
 * user's consent to the SDK's privacy strategy, so it stays not agreed.
 */
package com.qq.e.comm.managers.setting;

import java.util.Collections;
import java.util.Map;

public class GlobalSetting {
    public static boolean isAgreePrivacyStrategy() {
        return false;
    }

    public static Map<String, String> getExtraUserData() {
        return Collections.emptyMap();
    }
}
