/*
 * Stand-in for the ad SDK's system-property reader (outside code): reads android.os.SystemProperties by
 * reflection, "" when the key is absent.
 */
package com.xiaomi.ad.common.util;

public final class i {
    private i() {
    }

    public static String a(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
