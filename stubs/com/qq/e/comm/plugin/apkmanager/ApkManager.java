/* Stand-in for the ad SDK's APK manager (the SDK is not in this project): install state from the project's DeviceInfo.isInstalled. */
package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.core.ContextHolder;

import app.ad.device.DeviceInfo;

public class ApkManager {
    public static final int STATUS_NOT_INSTALLED = 0;
    public static final int STATUS_INSTALLED = 1;
    private static final ApkManager INSTANCE = new ApkManager();
    private volatile boolean started;

    public static ApkManager getInstance() {
        return INSTANCE;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return context != null && !TextUtils.isEmpty(packageName) && DeviceInfo.isInstalled(context, packageName);
    }

    public void start() {
        started = true;
    }

    public int getStatus(Context context, String packageName) {
        return isAppInstalled(context, packageName) ? STATUS_INSTALLED : STATUS_NOT_INSTALLED;
    }

    public int getApkStatus(String packageName) {
        return getStatus(ContextHolder.getInstance().getContext(), packageName);
    }
}
