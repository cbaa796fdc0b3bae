/*
 * Reads a system property through DeviceUtil and gives defaultValue when the value is null or
 * empty.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

public class SystemPropertyUtils {

    public static String getProperty(String key, String defaultValue) {
        String value = DeviceUtil.getSystemProperty(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
