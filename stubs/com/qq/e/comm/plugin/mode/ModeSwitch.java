/* Stand-in for the ad SDK's mode switch (the SDK is not in this project): the mode and its switch in the init JSON. */
package com.qq.e.comm.plugin.mode;

import com.qq.e.comm.plugin.core.ContextHolder;

public class ModeSwitch {
    public static String getCurrentMode() {
        return ContextHolder.getInstance().getAppInfo().getMode();
    }

    public static boolean isEnabled(boolean def) {
        return ContextHolder.getInstance().getSettings().getInt("modeSwitch", def ? 1 : 0) == 1;
    }
}
