/*
 * Sends debug, warning and error text to logcat, with optional printf-style formatting and a stack
 * trace. Every public overload, under whatever alias, ends in print, which fills in the default
 * tag. Formatting goes through format, which never throws on a bad pattern. Logger2 calls the
 * package-private print and the d overloads directly.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Log;

import com.qq.e.comm.plugin.net.http.Request;

/** The ad utility layer's logcat wrapper. */
public class AdLog {
    public static final String TAG = "AdLog";

    /**
     * A null message, or null or empty args, returns msg untouched, so a literal "%" survives. If
     * String.format throws, each argument is appended after a space instead: format("x=%d", "a")
     * fails the %d conversion and yields "x=%d a".
     */
    static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(msg);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    /**
     * A null message prints as an empty line. A throwable's stack trace goes on the following
     * lines. A null or empty tag falls back to TAG.
     */
    static void print(int priority, String tag, String msg, Throwable t) {
        String text = msg == null ? "" : msg;
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag == null || tag.isEmpty() ? TAG : tag, text);
    }

    public static void log(String msg) {
        print(Log.DEBUG, TAG, msg, null);
    }

    /**
     * log("m", someThrowable) resolves to the Throwable overload, not to this varargs one, because
     * Java picks non-varargs matches first.
     */
    public static void log(String msg, Object... args) {
        print(Log.DEBUG, TAG, format(msg, args), null);
    }

    public static void log(String msg, Throwable t) {
        print(Log.DEBUG, TAG, msg, t);
    }

    public static void d(String msg, Object... args) {
        log(msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, format(msg, args), null);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void debug(String msg, Object... args) {
        log(msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void e(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void error(String msg, Throwable t) {
        print(Log.ERROR, TAG, msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void logMessage(String msg) {
        log(msg);
    }

    public static void logWithArgs(String msg, Object... args) {
        log(msg, args);
    }

    public static void logWithTag(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void logTagged(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    /**
     * Null gives "". Otherwise the result is method, URL and headers joined by single spaces, each
     * in its string form.
     */
    public static String formatRequest(Request request) {
        if (request == null) {
            return "";
        }
        return request.getMethod() + " " + request.getUrl() + " " + request.getHeaders();
    }
}
