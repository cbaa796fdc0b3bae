/* Stand-in for the ad SDK's permission check (the SDK is not in this project): whether the app holds the permission. */
package com.qq.e.comm.plugin.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PermissionChecker {
    public static boolean checkPermission(String permission, Context context, String posId) {
        return context != null && !TextUtils.isEmpty(permission)
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
