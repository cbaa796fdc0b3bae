/*
 * Each accessor opens the "onetrack" preferences file in private mode through AppContextHolder, so
 * AppContextHolder.init must run first or the call fails on a null context. Readers fall back to
 * "" for strings and to 0 for the expiry when a key was never written. Writers use apply, which
 * updates the in-memory values at once and writes to disk in the background, so a read right after
 * a set returns the new value.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.tracking.AppContextHolder;

/**
 * The pipeline's stored values (upload key, remote config and its expiry, account), in SharedPreferences.
 */
public class AccountUtil {
    private static final String PREFS = "onetrack";
    private static final String CACHED_CONFIG = "cached_config";
    private static final String CONFIG_UPDATE_TIME = "config_update_time";
    private static final String CONFIG_JSON = "config_json";
    private static final String CONFIG_VERSION = "config_version";
    private static final String CONFIG_EXPIRY = "config_expiry";
    private static final String LAST_TIMESTAMP = "last_timestamp";
    private static final String USER_ID = "user_id";
    private static final String ACCOUNT_ID = "account_id";
    private static final String ACCOUNT_REGION = "account_region";

    /**
     * The file is looked up again on every call rather than cached here; the platform returns the
     * same instance for a file name within a process.
     */
    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getCachedConfig() {
        return prefs().getString(CACHED_CONFIG, "");
    }

    public static void setCachedConfig(String value) {
        prefs().edit().putString(CACHED_CONFIG, value).apply();
    }

    public static void setConfigUpdateTime(long time) {
        prefs().edit().putLong(CONFIG_UPDATE_TIME, time).apply();
    }

    public static String getConfigJson() {
        return prefs().getString(CONFIG_JSON, "");
    }

    public static void setConfigJson(String json) {
        prefs().edit().putString(CONFIG_JSON, json).apply();
    }

    public static void setConfigVersion(String version) {
        prefs().edit().putString(CONFIG_VERSION, version).apply();
    }

    public static long getConfigExpiry() {
        // An expiry that was never set reads as 0L, so it compares below any positive time value.
        return prefs().getLong(CONFIG_EXPIRY, 0L);
    }

    public static void setConfigExpiry(long time) {
        prefs().edit().putLong(CONFIG_EXPIRY, time).apply();
    }

    public static void setLastTimestamp(long time) {
        prefs().edit().putLong(LAST_TIMESTAMP, time).apply();
    }

    public static String getUserId() {
        return prefs().getString(USER_ID, "");
    }

    public static String getAccountId() {
        return prefs().getString(ACCOUNT_ID, "");
    }

    public static String getAccountRegion() {
        return prefs().getString(ACCOUNT_REGION, "");
    }
}
