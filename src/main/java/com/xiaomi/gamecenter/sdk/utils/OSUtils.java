/*
 * Tells the ROM from Build.MANUFACTURER, and for a matching device fills the version from the
 * build's incremental version and SDK level.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** The device's ROM, for ReportData's header. */
public class OSUtils {
    public enum ROM {
        MIUI, Other;

        private int baseVersion = -1;
        private String version;

        public int getBaseVersion() {
            return baseVersion;
        }

        public String getVersion() {
            return version;
        }
    }

    public static ROM getRomType() {
        if (!"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return ROM.Other;
        }
        ROM rom = ROM.MIUI;
        // The fields live on the shared enum constant, so callers see what the last call wrote;
        // Other keeps -1 and null.
        rom.version = Build.VERSION.INCREMENTAL;
        rom.baseVersion = Build.VERSION.SDK_INT;
        return rom;
    }
}
