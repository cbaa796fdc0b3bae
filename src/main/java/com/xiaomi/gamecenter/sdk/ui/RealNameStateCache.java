/*
 * Keeps a process-wide record, per pay type, of whether real-name verification has been satisfied.
 * Callers set entries with markVerified or markUnverified and read them with isVerified, which
 * also records a tracking event before the lookup. All three methods are static and synchronized
 * on the class, so the map is only touched under that lock. A pay type that was never marked reads
 * as not verified.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 实名认证的状态缓存
 */

public class RealNameStateCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    //实名认证过的支付方式命中结果
    private static Map<String, Boolean> verifiedStates = new HashMap<>();
    private static boolean tracked = false;
    private static final String statsKey = HexDecryptUtils.decrypt(new byte[]{}, 144);

    /**
     * The private constructor leaves the static methods as the only way to use the class.
     */
    private RealNameStateCache() {

    }

    public static synchronized void markUnverified(String payType) {
        if (PatchProxy.proxy(new Object[]{payType}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // A later markVerified for the same payType overwrites this false, and the reverse also
        // holds, so the last call wins.
        verifiedStates.put(payType, false);
    }

    //处理实名认证是否命中
    public static synchronized boolean isVerified(boolean isRealNameVerified, String payType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isRealNameVerified ? (byte) 1 : (byte) 0), payType}, null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // The flag only chooses which event is recorded: 2094 with an event type when true, 2092
        // without one when false. It has no effect on the returned value.
        if (isRealNameVerified) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder()
                    .num(2094)
                    .eventType(HexDecryptUtils.decrypt(new byte[]{}, 14))
                    .build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder()
                    .num(2092)
                    .build());
        }

        // For example, after markVerified("x") this returns true, and after markUnverified("x") it
        // returns false. For a type never marked, get yields null, which is handled below.
        Boolean verified = verifiedStates.get(payType);
        // Unboxing a null Boolean would throw NullPointerException, so an absent entry is turned
        // into false first.
        if (verified == null) {
            return false;
        }
        return verified;
    }

    public static synchronized void markVerified(String payType) {
        if (PatchProxy.proxy(new Object[]{payType}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Overwrites any earlier entry for this payType, including a false set by markUnverified.
        verifiedStates.put(payType, true);

    }
}
