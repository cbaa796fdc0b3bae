/*
 * Thin wrappers over one app-private SharedPreferences file, fetched from the application context
 * in ContextHolder on every call. Getters return the given default when the key is absent, and
 * each setter opens a fresh editor and saves with apply().
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;

public class SharedPrefsUtil {

    public static SharedPreferences getPreferences() {
        // Mode 0 is Context.MODE_PRIVATE.
        return ContextHolder.getInstance().getAppContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 20), 0);
    }

    public static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public static String getString2(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * apply() updates memory at once and writes to disk asynchronously, so a following getString2
     * already sees the new value.
     */
    public static void putString2(String key, String value) { getEditor().putString(key, value).apply(); }

    public static long getLong2(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public static void putLong2(String key, long value) { getEditor().putLong(key, value).apply(); }

    public static int getInt2(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void putInt2(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException instead of
     * returning the default.
     */
    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean2(String key, boolean value) { getEditor().putBoolean(key, value).apply(); }
}
