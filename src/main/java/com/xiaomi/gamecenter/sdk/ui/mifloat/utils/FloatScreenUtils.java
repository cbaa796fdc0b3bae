/*
 * Caches the screen size and orientation in statics and reads platform resources for the bar sizes
 * the float window needs. The size getters fill the cache on first use, and the two update methods
 * report changes since their previous call.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Screen size, orientation and bars as the float window needs them. */
public class FloatScreenUtils {
    /**
     * Zero means not read yet, so the getters fill it on first use; only refreshScreen or
     * updateScreenSize read it again, for example after a rotation.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Starts false, so the first updateLandscape call made in landscape reports a change.
     */
    private static boolean landscape;
    /**
     * Starts UNDEFINED, so the first updateOrientation call always reports a change.
     */
    private static int orientation = Configuration.ORIENTATION_UNDEFINED;

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            updateScreenSize(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            updateScreenSize(context);
        }
        return screenHeight;
    }

    /** Whether the screen is in landscape now; true when that changed. */
    public static boolean updateLandscape(Context context) {
        boolean now = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean changed = now != landscape;
        landscape = now;
        return changed;
    }

    /** Whether the orientation changed since the last call. */
    public static boolean updateOrientation(Context context) {
        int now = context.getResources().getConfiguration().orientation;
        boolean changed = now != orientation;
        orientation = now;
        return changed;
    }

    public static void refreshScreen(Context context) {
        updateScreenSize(context);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; returns 0 when the resource is absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void updateScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static boolean isNavBarHidden(Context context) {
        // Counted as hidden when the platform flag is missing or false.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id <= 0 || !context.getResources().getBoolean(id);
    }
}
