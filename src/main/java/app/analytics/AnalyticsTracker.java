/*
 * Sends analytics events through Umeng's MobclickAgent. init configures the Umeng SDK once and
 * records startTime. The tracking methods build a parameter map of common fields from az plus
 * timing fields, then pass it to reportEvent. reportEvent merges that map again through
 * buildEventParams and sends it with the context held by SdkManager. Until init runs, startTime
 * stays 0, so loadTime is only measured from init after init has been called.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.bootstrap.AnalyticsBridge;
import app.bootstrap.SdkManager;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    /**
     * Set by the first init call; every later call returns at once.
     */
    private static boolean initialized;
    /**
     * Wall-clock milliseconds taken in init; buildTimingParams measures loadTime from this value.
     */
    private static long startTime;
    /**
     * Refreshed by trackEvent, but only for one fixed event id.
     */
    private static String userId = "";
    public static final String LOG_TAG = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 70);
    
    /**
     * Logs the id, then reports it with timing fields built from extraParam; passing 0 makes
     * buildTimingParams derive whole seconds since AnalyticsBridge's start time.
     */
    public static void trackTimedEvent(String eventId, int extraParam) {
        Log.i(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 57), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 212) + eventId);
        reportEvent(eventId, buildTimingParams(eventId, extraParam));
    }

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before any SDK call, so if one of those calls throws, a later init still
        // returns early and setup is not retried.
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        // The app key and push secret are read through DeviceInfo.getMetaData under two fixed
        // keys, and the channel comes from az; all three are handed to UMConfigure.init.
        String appKey = DeviceInfo.getMetaData(context, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 112));
        String pushSecret = DeviceInfo.getMetaData(context, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 157));
        String channel = az.PsrHgtwNzQeUHSdKv();
        LogUtils.logVerbose(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 150), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 155) + channel);
        UMConfigure.init(context, appKey, channel, 1, pushSecret);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // In manual page mode, page views are recorded only when callers report them to
        // MobclickAgent themselves.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    /**
     * Starts with two entries that are always present and two that are added only when their az
     * value is non-empty. Caller entries are copied last, so a caller key equal to a common key
     * replaces it. A null map returns only the common fields.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> params) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 44), az.XWrjhGAOUL());
        if (!TextUtils.isEmpty(az.QllLUivsbBVW())) {
            eventParams.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 83), az.QllLUivsbBVW());
        }
        if (!TextUtils.isEmpty(az.nteiimb())) {
            eventParams.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 220), az.nteiimb());
        }
        eventParams.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 233), az.hiHBtKjd());
        if (params != null) {
            for (String key : params.keySet()) {
                eventParams.put(key, params.get(key));
            }
        }
        return eventParams;
    }

    /**
     * A non-null map is merged again through buildEventParams and sent with onEventObject; a null
     * map sends only the id with onEvent. If SdkManager has no context, nothing is sent, and the
     * only trace is the log line.
     */
    public static void reportEvent(String eventId, Map<String, Object> params) {
        Log.i(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 64), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 138) + eventId + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 187) + params);
        Context context = SdkManager.getSharedInstance().getContext();
        if (context != null) {
            if (params != null) {
                MobclickAgent.onEventObject(context, eventId, buildEventParams(params));
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    /**
     * Has the same shape as buildCommonParams but takes Object values; entries from params
     * overwrite common entries with the same name.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> params) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 125), az.XWrjhGAOUL());
        if (!TextUtils.isEmpty(az.QllLUivsbBVW())) {
            eventParams.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 245), az.QllLUivsbBVW());
        }
        if (!TextUtils.isEmpty(az.nteiimb())) {
            eventParams.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 28), az.nteiimb());
        }
        eventParams.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 110), az.hiHBtKjd());
        if (params != null) {
            for (String key : params.keySet()) {
                eventParams.put(key, params.get(key));
            }
        }
        return eventParams;
    }

    /**
     * For one fixed event id, userId is refreshed before reporting. extraParam is always 0 here,
     * so the seconds value is always derived.
     */
    public static void trackEvent(String eventId) {
        if (com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 28).equals(eventId)) {
            userId = az.LvydOXfpuLqWL();
        }
        reportEvent(eventId, buildTimingParams(eventId, 0));
    }

    /**
     * Adds loadTime (milliseconds since init) and a seconds value to the common fields. Example:
     * extraParam 0 with the bridge start 12 s ago stores 12 and "12"; 75 s ago takes the capped
     * branch instead.
     */
    private static HashMap<String, Object> buildTimingParams(String eventId, int extraParam) {
        HashMap<String, Object> params = buildCommonParams(null);
        int loadTime = (int) (System.currentTimeMillis() - startTime);
        // Clamps to 0 when the clock reads earlier than startTime.
        if (loadTime < 0) {
            loadTime = 0;
        }
        params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 220), loadTime);
        // 未传入时按距起始时间的秒数计算
        if (extraParam == 0) {
            long extraTime = System.currentTimeMillis() - AnalyticsBridge.getStartTime();
            // Integer division truncates, so 1999 ms becomes 1 second.
            extraParam = (int) (extraTime / 1000);
        }
        // 超过 40 时按 40 上报
        if (extraParam > 40) {
            // The capped branch writes 40 under different keys than the else branch and adds a
            // third fixed entry, so the two cases are told apart by key.
            params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 32), 40);
            params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 19), "" + 40);
            params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 249), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 4));
        } else {
            params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 112), extraParam);
            params.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 150), "" + extraParam);
        }
        return params;
    }

    /**
     * Caller entries are applied with putAll after the timing fields, so they override timing or
     * common keys with the same name.
     */
    public static void trackEventWithParams(String eventId, Map<String, Object> params) {
        HashMap<String, Object> eventParams = buildTimingParams(eventId, 0);
        if (params != null) {
            eventParams.putAll(params);
        }
        reportEvent(eventId, eventParams);
    }
}
