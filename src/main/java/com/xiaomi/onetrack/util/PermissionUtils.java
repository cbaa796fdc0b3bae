/*
 * Checks the phone permissions through Context.checkSelfPermission; a null context gives false.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean checkPhoneStatePermission(Context context) {
        return context != null
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPhoneNumberPermission(Context context) {
        // True when READ_PHONE_NUMBERS is granted; otherwise it falls back to the READ_PHONE_STATE
        // check.
        return context != null
                && (context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                || checkPhoneStatePermission(context));
    }
}
