/*
 * Static reads of device facts from Build, Locale, Process and DeviceUtil, plus the pipeline gate
 * built from OneTrack's switches. The locale values come from the current default locale on each
 * call, so a locale change shows on the next read.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.tracking.AppContextHolder;

import java.io.File;
import java.util.Locale;

/** The device and app facts that events and config requests carry, and the pipeline's on/off gate. */
public class SystemInfo {

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getRomVersion() {
        return DeviceUtil.getRomVersion();
    }

    public static String getModel() {
        return DeviceUtil.getModel();
    }

    public static String getDevice() {
        return DeviceUtil.getBuildDevice();
    }

    public static String getDeviceId() {
        return DeviceUtil.getDeviceId();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    // the Android user the app runs as
    public static String getUserType() {
        return String.valueOf(Process.myUserHandle().hashCode());
    }

    public static String getVersionName() {
        return AppContextHolder.getAppVersion();
    }

    public static boolean hasSystemOaid() {
        // Reads the OAID from DeviceUtil with the held context; a null or empty result counts as
        // no OAID.
        return !TextUtils.isEmpty(DeviceUtil.getOaid(AppContextHolder.getContext()));
    }

    public static boolean hasSystemRegion() {
        return !TextUtils.isEmpty(getRegion());
    }

    public static boolean isInternationalRegion() {
        // The comparison ignores case, so "cn" and "CN" count as domestic. Any other region,
        // including an empty one, counts as international.
        return !"CN".equalsIgnoreCase(getRegion());
    }

    public static boolean isInternational() {
        return isInternationalRegion();
    }

    public static boolean isRooted() {
        // Only the two fixed su paths are checked, and a file at either one counts as rooted.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    // One gate under four names: the pipeline is off, or network access is not enabled.
    public static boolean isBlocked(String tag) {
        // The tag does not affect the result. With the defaults (not disabled, network access
        // false) this returns true until OneTrack.setAccessNetworkEnable(true) is called.
        return OneTrack.isDisable() || !OneTrack.isAccessNetworkEnable();
    }

    public static boolean checkFlag(String tag) {
        return isBlocked(tag);
    }

    public static boolean isDisabled(String tag) {
        return isBlocked(tag);
    }

    public static boolean isRestricted(String tag) {
        return isBlocked(tag);
    }
}
