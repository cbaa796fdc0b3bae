/*
 * Builds launch intents that open a deep link inside one of several candidate apps, using a config
 * chosen by device manufacturer. loadConfig parses the config lazily from a settings string, or
 * from an embedded Base64 default, into the shared volatile currentConfig. The flag checks call
 * loadConfig whenever currentConfig is still null. launchByPackages formats the deep link into the
 * config's URL template, targets each listed package in turn and returns the first intent the
 * package manager can resolve.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.encoding.CharsetHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkUtil {

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 38);
    /**
     * Stays null until loadConfig finds an entry for this device's manufacturer; while it is null,
     * every flag check calls loadConfig again and re-reads the settings.
     */
    public static volatile LaunchConfig currentConfig;

    /**
     * 15 has the low four bits set, so it covers the values 4 and 8 that isFlag4 and isFlag8 pass.
     */
    public static long getFlagLimit() {
        return 15L;
    }

    /**
     * Returns the same intent when some activity handles it under MATCH_DEFAULT_ONLY, otherwise
     * null, so callers can test whether it can be launched before starting it.
     */
    public static Intent resolveIntent(Context context, Intent intent) {
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return null;
        }
        return intent;
    }

    public static Intent launchByPackages(Context context, String deeplinkUrl, long flag) {
        // When isFlagEnabled returns true, currentConfig has been loaded and is non-null, and the
        // reads below rely on that.
        if (TextUtils.isEmpty(deeplinkUrl) || !isFlagEnabled(flag)) return null;

        String[] packages;
        String urlTemplate;
        packages = currentConfig.packages;
        urlTemplate = currentConfig.urlTemplate;
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 248), new Object[]{packages, urlTemplate});

        if (packages == null) {
            return null;
        }
        // Packages are tried in config order, and the first one whose targeted intent resolves is
        // returned, so list order sets priority.
        for (String pkg: packages) {
            // An empty template makes every package be skipped, so the method then returns null.
            if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(urlTemplate)) {
                continue;
            }
            Uri uri = Uri.parse(String.format(urlTemplate, deeplinkUrl));
            Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 36), uri);
            intent.setPackage(pkg);
            // NEW_TASK lets the intent be started from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent = resolveIntent(context, intent);
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Compares the whole flags value for equality: with flags 12, matchesFlag(4) is false while
     * isFlagEnabled(4) is true; zero or negative input is always false.
     */
    public static boolean matchesFlag(long expected) {
        if (expected <= 0L) {
            return false;
        }
        if (currentConfig == null) {
            loadConfig();
        }
        if (currentConfig == null) {
            return false;
        }
        return currentConfig.flags == expected;
    }

    public static boolean isFlag4() {
        return matchesFlag(4L);
    }

    public static boolean isFlag8() {
        return matchesFlag(8L);
    }

    public static boolean isFlagEnabled(long flag) {
        if (flag <= 0) return false;
        if (currentConfig == null) {
            loadConfig();
        }
        if (currentConfig == null) {
            return false;
        }
        // Bitwise test that is true when the config shares any bit with flag, e.g. 12 & 4 = 4, so
        // flag 4 is enabled for flags 12.
        return (currentConfig.flags & flag) > 0;
    }

    // Picks the first config entry whose manufacturer list contains this device's manufacturer.
    public static void loadConfig() {
        String jsonRaw = ContextHolder.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[]{}, 61));

        // The settings value wins, and the embedded default is used only when that value is null
        // or empty.
        if (TextUtils.isEmpty(jsonRaw)) {
            byte[] bytes = Base64.decode(Base64DecryptUtils.decrypt(new byte[]{}, 131), 0);
            if (bytes != null) {
                jsonRaw = new String(bytes, CharsetHolder.DEFAULT_CHARSET);
            }
        }

        try {
            JSONArray array = new JSONArray(jsonRaw);

            int len = array.length();
            int i = 0;
            while (i < len) {
                JSONObject entry = array.optJSONObject(i);
                if (entry != null) {

                    LaunchConfig config = new LaunchConfig();
                    // optString returns an empty string for a missing key, and the manufacturer
                    // check below skips such entries.
                    config.manufacturers = entry.optString(Base64DecryptUtils.decrypt(new byte[]{}, 101));

                    String pkgTmp = entry.optString(Base64DecryptUtils.decrypt(new byte[]{}, 21));
                    if (pkgTmp != null) {
                        config.packages = pkgTmp.split(HexDecryptUtils.decrypt(new byte[]{}, 90));
                    }
                    // A missing template falls back to the second argument.
                    config.urlTemplate = entry.optString(Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 56));
                    // Missing flags read as 0, which makes isFlagEnabled and matchesFlag false for
                    // every value.
                    config.flags = entry.optLong(HexDecryptUtils.decrypt(new byte[]{}, 34));

                    if (TextUtils.isEmpty(config.manufacturers)) {
                        i++;
                        continue;
                    }

                    String[] manus = config.manufacturers.split(Base64DecryptUtils.decrypt(new byte[]{}, 234));
                    if (manus.length <= 0) {
                        i++;
                        continue;
                    }

                    for (String manu : manus) {
                        if (!TextUtils.isEmpty(manu)) {
                            // The manufacturer match ignores case, and the first match assigns the
                            // config and returns, so later entries are never examined.
                            if (manu.equalsIgnoreCase(Build.MANUFACTURER)) {
                                currentConfig = config;
                                return;
                            }
                        }
                    }
                }
                i++;
            }
        } catch (JSONException ex) {
            // Malformed JSON is only logged, and currentConfig keeps its previous value.
            Logger2.log(TAG, ex.getMessage());
        }
    }

    /**
     * Parsed form of one config entry: manufacturers holds the raw separated list, and packages
     * holds the already split list.
     */
    public static class LaunchConfig {
        public String manufacturers;
        public String[] packages;
        public String urlTemplate;
        public long flags;
    }
}
