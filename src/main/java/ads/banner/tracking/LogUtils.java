/*
 * Passes messages at verbose, debug, info and warn priority to the shared LogManager; only
 * logDebugWithThrowable also carries a throwable.
 */
package ads.banner.tracking;

import android.util.Log;

import app.logging.LogManager;

public class LogUtils {

    public static void logVerbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    /**
     * Logs at WARN priority, the only method here that does.
     */
    public static void log(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    // one frame between the caller and LogManager, so that LogcatLogger's stack index names the caller
    private static void print(int priority, String tag, String msg, Throwable tr) {
        LogManager.getInstance().log(priority, tag, msg, tr);
    }
}
