/*
 * Looks up an installed package's versionName through PackageManager and reports each failure as
 * event 100192 with a code for where it failed. Empty names, a missing context, a missing
 * PackageManager and a null PackageInfo are reported every time. A package that is not installed
 * is reported only for a share of calls set by reportRate out of 10000. getSelfVersionName reads
 * that rate from configuration, default 1000, and queries a fixed package name.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.report.ReportData;
import com.qq.e.comm.plugin.report.ReportHelper;

import java.util.Random;

public class PkgVersionUtil {
    public static String getSelfVersionName() {
        // With the default 1000, roughly one in ten not-found lookups is reported.
        int reportRate = ContextHolder.getInstance().getUrlBuilder().getConfigInt(HexDecryptUtils.decrypt(new byte[]{}, 72), 1000);
        return getPackageVersionName(HexDecryptUtils.decrypt(new byte[]{}, 230), reportRate);
    }

    public static String getPackageVersionName(String packageName, int reportRate) {
        ReportData reportData = new ReportData();
        Integer errorCode;
        // Code 1 covers a null or empty name; its report carries no package entry.
        if (TextUtils.isEmpty(packageName)) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 97));
            errorCode = 1;
        } else {
            // The name is attached before any lookup, so every later report carries it.
            reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 9), packageName);
            Context context = ContextHolder.getInstance().getContext();
            if (context != null) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager == null) {
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 23) + packageName);
                        // Code 3: the context returned no PackageManager.
                        errorCode = 3;
                    } else {
                        // Flags 0 request no extra details; an uninstalled package throws
                        // NameNotFoundException rather than returning null.
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                        if (packageInfo != null) {
                            // versionName may itself be null, and a successful lookup sends no
                            // report.
                            return packageInfo.versionName;
                        }

                        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 245) + packageName);
                        // Code 4: PackageManager returned null PackageInfo.
                        errorCode = 4;
                    }

                    ReportHelper.report(100192, null, errorCode, reportData);
                    return null;
                } catch (PackageManager.NameNotFoundException e) {
                    String message = e.toString();
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 80), message);
                    // Only a sample of missing-package cases is reported
                    if (new Random().nextInt(10000) < reportRate) {
                        ReportHelper.report(100192, null, 5, reportData);
                    }

                    return null;
                }
            }

            // Reached only when the context is null; reported as code 2.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 11) + packageName);
            errorCode = 2;
        }

        ReportHelper.report(100192, null, errorCode, reportData);
        return null;
    }
}
