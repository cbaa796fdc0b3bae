/*
 * Stand-in for the mediation ad SDK's entry point (see com.xiaomi.ad.mediation.MMAdConfig). init succeeds for
 * any non-empty app id and fails with code 1 for an empty one; a test may set loadError to reach
 * the load failure paths. Loads before a successful init fail.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    /** Non-null: every load fails with this error. */
    public static MMAdError loadError;

    private static String appId;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        int code = TextUtils.isEmpty(appId) ? 1 : 0;
        if (code != 0) {
            MiMoNewSdk.appId = null;
            listener.onFailed(code);
        } else {
            MiMoNewSdk.appId = appId;
            listener.onSuccess();
        }
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    /** The error a load gets now, or null when the load can be served. */
    public static MMAdError checkLoad() {
        if (loadError != null) {
            return loadError;
        }
        return isInitialized() ? null : new MMAdError(MMAdError.LOAD_NOT_INITIALIZED, "sdk not initialized");
    }

    public static void reset() {
        appId = null;
        loadError = null;
    }
}
