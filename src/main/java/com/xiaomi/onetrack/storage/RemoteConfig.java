/*
 * Fetches a remote configuration over HTTP, caches the response through AccountUtil with an
 * expiry, and reads integer interval pairs from that cache. fetchIfNeeded sends a request only
 * when needsRefresh allows it, while forceFetch skips that check. requestConfig posts device and
 * app parameters to the ServerConfig URL and hands the response body to parseConfig. parseConfig
 * stores the data object, the version and a new expiry. getIntervals reads the cached JSON lazily
 * into the shared static map and returns fixed defaults when it finds nothing valid.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.tracking.AppContextHolder;
import com.xiaomi.onetrack.util.AccountUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ServerConfig;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {
    private static final String KEY_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 66);
    private static final String KEY_TIMESTAMP = HexDecryptUtils.decrypt(new byte[]{}, 247);
    public static final String KEY_INTERVALS = Base64DecryptUtils.decrypt(new byte[]{}, 54);
    private static final String KEY_ENABLED = Base64DecryptUtils.decrypt(new byte[]{}, 163);
    private static final String KEY_LAST_FETCH = HexDecryptUtils.decrypt(new byte[]{}, 178);
    /**
     * Two days in milliseconds, the furthest an expiry may lie in the future before needsRefresh
     * treats it as invalid.
     */
    private static final long CACHE_DURATION_MS = 172800000L;
    /**
     * Only getIntervals writes to this map, and it returns early once the map is non-empty. A
     * config fetched later in the same process therefore does not change the intervals already
     * loaded. Callers receive this live map itself.
     */
    private static ConcurrentHashMap<Integer, Integer> intervals = new ConcurrentHashMap<>();

    public static void scheduleFetch() {
        TaskExecutor.execute(new ConfigFetchTask());
    }

    public static void fetchIfNeeded() {
        if (needsRefresh()) {
            requestConfig();
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 217));
        }
    }

    public static Map<Integer, Integer> getIntervals() {
        try {
            if (!intervals.isEmpty()) {
                return intervals;
            }

            String configJson = AccountUtil.getConfigJson();
            if (!TextUtils.isEmpty(configJson)) {
                JSONObject rootNode = new JSONObject(configJson);
                JSONArray array = rootNode.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 173));
                // If the array is missing, array.length() throws; the catch below absorbs it and
                // the defaults are returned.
                for (int idx = 0; idx < array.length(); idx++) {
                    JSONObject item = array.getJSONObject(idx);
                    int level = item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 88));
                    int value = item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 44));
                    // optInt gives 0 for a missing key, so an entry lacking either field is
                    // dropped, as is one like level 0 with value 500.
                    if (level > 0 && value > 0) {
                        intervals.put(level, value);
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 253) + ex.toString());
        }
        // If an exception stops the loop partway, the entries already added are kept and returned
        // instead of the defaults.
        return intervals.isEmpty() ? defaultIntervals() : intervals;
    }

    public static void forceFetch() {
        requestConfig();
    }

    private static boolean needsRefresh() {
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 120));
            // Without a network, fetchIfNeeded does nothing, even when the cache is empty.
            return false;
        } else if (TextUtils.isEmpty(AccountUtil.getConfigJson())) {
            return true;
        } else {
            // parseConfig sets the expiry at most 48 hours ahead, so the upper bound trips only if
            // the clock moves back. For example, an expiry stored 36 h ahead becomes 56 h ahead
            // after the clock goes back 20 h, which exceeds 48 h and forces a refresh.
            long expiry = AccountUtil.getConfigExpiry();
            // an expiry in the past or too far in the future forces a refresh
            return expiry < System.currentTimeMillis() || expiry - System.currentTimeMillis() > CACHE_DURATION_MS;
        }
    }

    private static void requestConfig() {
        // A restricted state for this key cancels the request before any parameters are gathered.
        if (SystemInfo.isRestricted(HexDecryptUtils.decrypt(new byte[]{}, 221))) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Only IOException is caught here; any other exception from the parameter getters or the
        // HTTP call reaches the caller.
        try {
            Context ctx = AppContextHolder.getContext();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 211), OaidManager.getInstance().getOaid(ctx));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 51), SystemInfo.getModel());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 97), SystemInfo.getDevice());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 122), SystemInfo.isInternational() ? HexDecryptUtils.decrypt(new byte[]{}, 106) : HexDecryptUtils.decrypt(new byte[]{}, 101));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 89), HexDecryptUtils.decrypt(new byte[]{}, 49));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 235), AppContextHolder.getPackageName());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 56), SystemInfo.getRegion());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 80), DeviceUtil.getDeviceId());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), SystemInfo.getVersionName());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 26));

            String endpoint = ServerConfig.getInstance().getConfigUrl();
            String body = HttpClient.postForm(endpoint, params, true);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 226) + endpoint + HexDecryptUtils.decrypt(new byte[]{}, 131) + body);
            parseConfig(body);
        } catch (IOException ioe) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 116) + ioe.toString());
        }
    }

    /**
     * A new map is built on each call and never stored in intervals, so getIntervals tries the
     * cached JSON again the next time.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> fallback = new HashMap<>();
        fallback.put(1, 1000);
        fallback.put(2, 15000);
        fallback.put(3, 900000);
        return fallback;
    }

    private static void parseConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject response = new JSONObject(json);
            // optInt returns 0 when the status field is absent, so a response without it is
            // applied like a successful one.
            if (response.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 110)) == 0) {
                String version = response.optString(HexDecryptUtils.decrypt(new byte[]{}, 229));
                JSONObject data = response.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 129));
                // When the data object is missing, the cached JSON and version stay as they were,
                // but the expiry below still moves forward.
                if (data != null) {
                    JSONObject cfg = data.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                    if (cfg != null) {
                        ServerConfig.getInstance().updateConfig(cfg);
                    }
                    AccountUtil.setConfigJson(data.toString());
                    AccountUtil.setConfigVersion(version);
                }
                // next refresh in one to two days
                AccountUtil.setConfigExpiry(86400000L + System.currentTimeMillis() + new Random().nextInt(86400000));
            }
        } catch (JSONException je) {
            // On malformed JSON nothing is stored, so the old expiry stands and the next
            // fetchIfNeeded call may request again.
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 59) + je.toString());
        }
    }
}
