/*
 * Wraps one private SharedPreferences file, opened by name through the app-wide context, with
 * typed getters and setters. Every write opens its own editor and saves with apply. Reads in the
 * same process see the new value at once, while the disk write may finish later.
 */
package app.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存储封装（app.ads.sdk.internal.core.util）
 */
public class PrefsStore {
    public SharedPreferences prefs;

    /**
     * SdkGlobals must already hold the application context when a store is constructed, because
     * the file is opened here.
     */
    public PrefsStore(String name) {
        prefs = SdkGlobals.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putLong(String key, long val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, val);
        editor.apply();
    }

    public long getLong(String key, long defaultVal) {
        return prefs.getLong(key, defaultVal);
    }

    public void putInt(String key, int val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    public void putString(String key, String val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public String getString(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }
}
