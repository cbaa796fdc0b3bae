/*
 * Reads one integer switch from the SDK settings, defaulting to 1, and caches it. It maps the
 * value to two modes: 1 enables only basic, 3 only extended, 2 both, and any other value neither.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;

public class SwitchConfig {

    public static volatile Integer cachedSwitch;

    public static int getSwitchValue() {
        // Concurrent first calls may each read the settings; volatile makes whichever value is
        // stored visible to other threads.
        if (cachedSwitch == null) {
            cachedSwitch = ContextHolder.getInstance()
                    .getSettings()
                    .getInteger(HexDecryptUtils.decrypt(new byte[]{}, 46), 1);
        }
        return cachedSwitch;
    }

    // 简化的开关判断方法
    public static boolean isExtendedMode() {
        int switchValue = getSwitchValue();
        return switchValue == 2 || switchValue == 3;
    }

    public static boolean isBasicMode() {
        int switchValue = getSwitchValue();
        return switchValue == 2 || switchValue == 1;
    }
}
