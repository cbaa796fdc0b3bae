/*
 * Static logging front for the pipeline. Every tag gets the "OneTrack-" prefix, so "Sync" logs as
 * "OneTrack-Sync". Debug and info output is printed only while debugMode is true, but warnings and
 * errors always reach Log. The other names (log, info, warn, logWarning, error, logError,
 * logFailure, logException) each forward to one of debug, i, w or e.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * Logging of the event pipeline. debugMode is set by OneTrack.setDebugMode; the other flags follow it and only
 * guard logging.
 */
public class Logger2 {
    /**
     * Only debugMode is read in this class. setDebugMode sets all four together, so they stay
     * equal unless a caller writes one of these public fields directly.
     */
    public static boolean debugMode = false;
    public static boolean debugEnabled = false;
    public static boolean enabled = false;
    public static boolean debug = false;

    private static final String PREFIX = "OneTrack-";

    public static void setDebugMode(boolean on) {
        debugMode = on;
        debugEnabled = on;
        enabled = on;
        debug = on;
    }

    /**
     * tag, buildTag and formatTag give the same result.
     */
    public static String tag(String name) {
        return PREFIX + name;
    }

    public static String buildTag(String name) {
        return tag(name);
    }

    public static String formatTag(String name) {
        return tag(name);
    }

    public static void debug(String tag, String msg) {
        // The flag is checked on every call, so turning debug mode off stops debug output at once.
        // The caller still builds the message string.
        if (debugMode) {
            Log.d(tag(tag), msg);
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (debugMode) {
            Log.d(tag(tag), msg, t);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(tag(tag), msg);
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if (debugMode) {
            Log.i(tag(tag), msg, t);
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        // Not gated: warnings print whatever the debug mode.
        Log.w(tag(tag), msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag(tag), msg, t);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        w(tag, msg);
    }

    public static void logWarning(String tag, String msg, Throwable t) {
        w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), msg, t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logFailure(String tag, String msg) {
        e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }
}
