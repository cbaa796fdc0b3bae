/*
 * Adapts the app's analytics calls to the Umeng SDK by extending AnalyticsBase. Game-economy and
 * level calls go to UMGameAgent, and events, pages, profiles and activity lifecycle go to
 * MobclickAgent. applicationOnCreate runs UMConfigure.preInit, and init marks the adapter ready
 * after AnalyticsTracker.init. The inited flag is shared state that gates onPause, onResume and
 * onDestroy, so lifecycle calls that arrive before init are dropped. Every event overload ends in
 * the map overload, which merges common parameters and may turn one value into an integer before
 * MobclickAgent.onEventObject.
 */
package com.u.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.analytics.bridge.AnalyticsBase;
import app.analytics.AnalyticsTracker;
import ads.banner.tracking.DeviceInfo;
import ads.banner.tracking.LogUtils;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalytics extends AnalyticsBase {
    private static final String TAG = null;
    private boolean inited = false;

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        // The first argument to DeviceInfo.getMetaData is a manifest meta-data name, so the key
        // passed to preInit comes from the application's manifest rather than from code.
        UMConfigure.preInit(application, DeviceInfo.getMetaData(application, HexDecryptUtils.decrypt(new byte[]{}, 16)),
                az.PsrHgtwNzQeUHSdKv());
    }

    @Override
    public void bonus(double coin, int trigger) {
        UMGameAgent.bonus(coin, trigger);
    }

    @Override
    public void bonus(String item, int num, double price, int trigger) {
        UMGameAgent.bonus(item, num, price, trigger);
    }

    @Override
    public void buy(String item, int num, double price) {
        UMGameAgent.buy(item, num, price);
    }

    @Override
    public void event(Context context, String eventId) {
        // The cast picks the HashMap overload, so a bare event is sent with a null parameter map
        // and still gets the common parameters.
        event(context, eventId, (HashMap) null);
    }

    @Override
    public void event(Context context, String eventId, String value) {
        HashMap params = new HashMap();
        // The event id is used as the map key, so the single value is sent as eventId → value.
        params.put(eventId, value);
        event(context, eventId, params);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        // AnalyticsTracker.buildCommonParams returns the map that is logged and sent, so whatever
        // common fields it adds reach Umeng along with the caller's entries.
        HashMap commonParams = AnalyticsTracker.buildCommonParams(params);
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 134),
                HexDecryptUtils.decrypt(new byte[]{}, 135) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 199) + commonParams);
        // Only one event id takes this path, and only when the map has the checked key; every
        // other event keeps its values as strings.
        if (TextUtils.equals(eventId, Base64DecryptUtils.decrypt(new byte[]{}, 30))
                && commonParams.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 131))) {
            // Replaces the string value with its integer form
            try {
                // If the value is null or not numeric, parseInt throws. If it is not a String, the
                // cast throws. The Throwable handler catches all of these. The removal on the next
                // line will already have happened if only parseInt fails, so the event is sent
                // without that entry.
                String str = (String) commonParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 126));
                commonParams.remove(HexDecryptUtils.decrypt(new byte[]{}, 5));
                commonParams.put(HexDecryptUtils.decrypt(new byte[]{}, 195), Integer.parseInt(str));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // An empty map is sent as null rather than as an empty object.
        if (commonParams.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, commonParams);
        }
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params,
                           int value) {
        MobclickAgent.onEventValue(context, eventId, params, value);
    }

    @Override
    public void failLevel(String level, String detail) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void finishLevel(String level, String detail) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public boolean init(Context context) {
        // Repeated init calls return true at once, so AnalyticsTracker.init runs only once per
        // instance; the method never returns false.
        if (this.inited == true) {
            return true;
        }
        AnalyticsTracker.init(context);

        this.inited = true;

        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // onKillProcess is reached only after init; before that, destroy is ignored.
        if (this.inited == false) {
            return;
        }
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    @Override
    public void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void onPause(Activity activity) {
        // Like onResume and onDestroy, pause is reported only once init has set the flag.
        if (this.inited == false) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (this.inited == false) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void pay(double money, double coin, int payType) {
        // Both pay overloads remap payType through convertPayType before it reaches UMGameAgent,
        // so callers pass their own codes.
        UMGameAgent.pay(money, coin, convertPayType(payType));
    }

    @Override
    public void pay(double money, String item, int num, double price, int payType) {
        UMGameAgent.pay(money, item, num, price, convertPayType(payType));
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setDebugMode(boolean enabled) {
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> events) {
        MobclickAgent.setFirstLaunchEvent(context, events);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void use(String item, int num, double price) {
        UMGameAgent.use(item, num, price);
    }

    // Maps 1..29 to 21..49 and 100..149 to 50..99; anything else becomes 1
    private static int convertPayType(int payType) {
        // i starts at 1 and is replaced only by an in-range mapped value. For example, 105 becomes
        // 55, 7 becomes 27, and 0 or 30 fall to the else branch and return 1.
        int i = 1;
        if ((payType >= 1) && (payType <= 29)) {
            payType += 20;
        } else if ((payType >= 100) && (payType < 150)) {
            payType = payType - 100 + 50;
        } else {
            payType = i;
        }
        if ((payType > 0) && (payType < 100)) {
            i = payType;
        }
        return i;
    }

    /**
     * Returns a two-element array of the general device id and the MAC address from DeviceConfig.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        // With a null context, or if DeviceConfig throws, the affected slots stay null; the array
        // itself is never null.
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }
}
