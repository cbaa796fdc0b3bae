/** Stand-in for the game centre's account refresh; the guest account of the stand-in needs none. */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

public class SDKAccountUtil {
    public static void refreshAccount(Context context) {
    }
}
