/*
 * Keeps two tallies in the ad_info SharedPreferences. The first is a per-day count of shown ads,
 * under a key built from the date. The second is a count of distinct days on which
 * reportDailyActive ran. Dates come from the device clock in yyyyMMdd form.
 */
package app.adinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ad.manager.core.AdData;
import ads.banner.tracking.LogUtils;
import app.bootstrap.SdkManager;

/** Counts the ads shown (per day) and records the days the ad platform was active. */
public class AdInfoReporter {
    public static final String TAG = "AdInfoReporter";
    public static final String PREFS = "ad_info";
    public static final String KEY_ACTIVE_DAY = "active_day";
    public static final String KEY_ACTIVE_DAYS = "active_days";

    private static SharedPreferences prefs() {
        return SdkManager.getSharedInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        // Locale.US keeps the digits ASCII, so a given day always yields the same key whatever the
        // user's locale.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static void uploadAdInfo(AdData adData) {
        // A null ad is not counted.
        if (adData == null) {
            return;
        }
        String key = "shown_" + today();
        SharedPreferences prefs = prefs();
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        LogUtils.logVerbose(TAG, "shown " + adData.getAdType() + " " + adData.getId());
    }

    public static void reportDailyActive() {
        SharedPreferences prefs = prefs();
        String day = today();
        // Only the first call on a new day increments active_days; later calls that day find the
        // stored day equal and change nothing.
        if (!day.equals(prefs.getString(KEY_ACTIVE_DAY, null))) {
            prefs.edit().putString(KEY_ACTIVE_DAY, day).putInt(KEY_ACTIVE_DAYS, prefs.getInt(KEY_ACTIVE_DAYS, 0) + 1).apply();
        }
    }
}
