/*
 * Pins an activity to the orientation it is currently showing and later puts back the orientation
 * it had requested. applyOrientationLock acts only on activities whose requested orientation is
 * one of the non-fixed modes in supportedOrientations. It picks the fixed mode matching the
 * current configuration and rotation, and records the original request in originalOrientations.
 * restoreOrientations reapplies every recorded request and empties the map. lockOrientation and
 * safeRestoreOrientations wrap those two and log an IllegalStateException instead of throwing.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class OrientationLocker {
    /**
     * Requested orientations that applyOrientationLock may override. FULL_USER is included only on
     * API 18 and later, where the constant exists. The set is unmodifiable.
     */
    public static final Set<Integer> supportedOrientations;
    /**
     * Keyed weakly by activity, so a finished activity can be collected without being restored.
     * The values are the requests in force before locking.
     */
    public Map<Activity, Integer> originalOrientations = new WeakHashMap(1);

    static {
        Set hashSet;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            hashSet = new HashSet(
                    Arrays.asList(new Integer[]{Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED), Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_USER), Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR), Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_SENSOR), Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_FULL_USER)}));
        } else {
            hashSet = new HashSet(
                    Arrays.asList(new Integer[]{Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED), Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_USER), Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR), Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_SENSOR)}));
        }
        supportedOrientations = Collections.unmodifiableSet(hashSet);
    }

    /**
     * The reverse portrait and landscape constants need API 9, so older versions only get the
     * plain modes.
     */
    private boolean isApiAbove8() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    public void lockOrientation(Activity activity) {
        try {
            applyOrientationLock(activity);
        } catch (IllegalStateException e) {
            Logger2.a(HexDecryptUtils.decrypt(new byte[]{}, 2), e);
        }
    }

    public void safeRestoreOrientations() {
        try {
            restoreOrientations();
        } catch (IllegalStateException e) {
            Logger2.a(Base64DecryptUtils.decrypt(new byte[]{}, 117), e);
        }
    }

    // Pins the activity to its current orientation (including reverse variants) and remembers the original request.
    public void applyOrientationLock(Activity activity) {
        int requestedOrientation = activity.getRequestedOrientation();
        // An activity that is already locked has a fixed request outside the set, so a second call
        // changes nothing and keeps the first recorded original.
        if (supportedOrientations.contains(Integer.valueOf(requestedOrientation))) {
            int orientation = activity.getResources().getConfiguration().orientation;
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            Logger2.a(new StringBuilder().append(Base64DecryptUtils.decrypt(new byte[]{}, 253)).append(orientation == Configuration.ORIENTATION_LANDSCAPE ? Base64DecryptUtils.decrypt(new byte[]{}, 189) : HexDecryptUtils.decrypt(new byte[]{}, 213)).append(HexDecryptUtils.decrypt(new byte[]{}, 217)).append(rotation).toString(), new Object[0]);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Example on API 9 and later: landscape with rotation 270 gives reverse landscape,
                // and rotation 90 gives plain landscape. Portrait with rotation 180 or 90 gives
                // reverse portrait.
                if (!isApiAbove8() || (rotation != Surface.ROTATION_180 && rotation != Surface.ROTATION_270)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            } else if (!isApiAbove8() || (rotation != Surface.ROTATION_180 && rotation != Surface.ROTATION_90)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
            this.originalOrientations.put(activity, Integer.valueOf(requestedOrientation));
        }
    }

    public void restoreOrientations() {
        if (this.originalOrientations == null) {
            Logger2.a(HexDecryptUtils.decrypt(new byte[]{}, 188));
            return;
        }
        // More than one tracked activity is only logged; every one is still restored.
        if (this.originalOrientations.size() > 1) {
            Logger2.a(Base64DecryptUtils.decrypt(new byte[]{}, 122));
        }
        for (Activity activity : this.originalOrientations.keySet()) {
            if (activity != null) {
                activity.setRequestedOrientation(this.originalOrientations.get(activity).intValue());
            }
        }
        // Clearing afterwards makes a second restore do nothing until the next lock.
        this.originalOrientations.clear();
    }
}
