/*
 * Forwards to AdLog under other method names. Everything prints at debug level.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Log;

/** The second logger name of the ad utility layer; it prints through AdLog. */
public class Logger2 {
    public static void log(String msg) {
        AdLog.log(msg);
    }

    /**
     * Prints the text as is, with no format step. A null or empty tag still falls back to
     * AdLog.TAG.
     */
    public static void log(String tag, String msg) {
        AdLog.print(Log.DEBUG, tag, msg, null);
    }

    /**
     * Takes an explicit Object[] rather than varargs, then formats the text the same way AdLog.d
     * does.
     */
    public static void log(String tag, String msg, Object[] args) {
        AdLog.d(tag, msg, args);
    }

    public static void log(String tag, String msg, Throwable t) {
        AdLog.print(Log.DEBUG, tag, msg, t);
    }

    public static void a(String msg) {
        AdLog.log(msg);
    }

    public static void a(String msg, Object... args) {
        AdLog.log(msg, args);
    }

    public static void a(String msg, Throwable t) {
        AdLog.log(msg, t);
    }

    public static void a(String tag, String msg, Object[] args) {
        AdLog.d(tag, msg, args);
    }
}
