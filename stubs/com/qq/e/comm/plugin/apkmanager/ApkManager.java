/* Stand-in for the ad SDK's APK manager (the SDK is not in this project): install state from the package manager. */
package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.e.comm.plugin.core.ContextHolder;

public class ApkManager {
    public static final int STATUS_NOT_INSTALLED = 0;
    public static final int STATUS_INSTALLED = 1;
    private static final ApkManager INSTANCE = new ApkManager();
    private volatile boolean started;

    public static ApkManager getInstance() {
        return INSTANCE;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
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
