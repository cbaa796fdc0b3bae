/*
 * Holds one lazily created instance that owns a OneTrack tracker. a(Context) must run first to
 * build the tracker with SDK mode, a fixed channel and app id, network access on and the custom
 * privacy flag set. a(String, Map) then sends events through it and logs each event name.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import adsdk.core.request.model.AdRequest;

import java.util.Map;

public class a_2 {
    public static volatile a_2 b;
    public OneTrack a;

    /**
     * Double-checked locking; because b is volatile, other threads cannot see a half-built
     * instance.
     */
    public static a_2 a() {
        if (b == null) {
            synchronized (a_2.class) {
                if (b == null) {
                    b = new a_2();
                }
            }
        }
        return b;
    }

    public void a(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        Configuration build = new Configuration.Builder().setExceptionCatcherEnable(true).setMode(OneTrack.Mode.SDK).setChannel(HexDecryptUtils.decrypt(new byte[]{}, 148)).setAutoTrackActivityAction(false).setAppId(HexDecryptUtils.decrypt(new byte[]{}, 188)).build();
        this.a = OneTrack.createInstance(context.getApplicationContext(), build);
        this.a.setCustomPrivacyPolicyAccepted(true);
        // Debug mode follows AdRequest's debug flag, while the disable and test-mode switches are
        // both forced off.
        OneTrack.setDebugMode(AdRequest.getInstance().debug);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);
        MLog.i(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 34));
    }

    public void a(String str, Map<String, Object> map) {
        // Throws NullPointerException if a(Context) has not run yet, because field a is still
        // null.
        this.a.track(str, map);
        MLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 195) + str);
    }
}
