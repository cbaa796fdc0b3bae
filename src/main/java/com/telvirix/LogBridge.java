/*
 * Routes log entries to one process-wide sink set through setListener, and writes an Android error
 * log instead when no sink is set. It also declares native methods that take URLs, a cache size,
 * dimensions, prompt timing, app identity and a secret.
 */
package com.telvirix;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LogBridge {
    /**
     * Static, so one sink serves the whole process; each setListener call replaces the previous
     * sink, and passing null stops forwarding.
     */
    private static LogSink listener;

    public interface LogSink {
        void write(int level, String tag, String message);
    }

    public static void setListener(LogSink sink) {
        listener = sink;
    }

    /** Forwards an entry to the registered sink, or logs an error when none is set. */
    public static void log(int level, String tag, String message) {
        // Read once into a local, so the null check and the write use the same sink even if
        // setListener runs in between.
        LogSink sink = listener;
        if (sink != null) {
            sink.write(level, tag, message);
        } else {
            Log.e(HexDecryptUtils.decrypt(new byte[] {}, 38), Base64DecryptUtils.decrypt(new byte[] {}, 36));
        }
    }

    /**
     * These methods are declared native, so calling any of them before their library is loaded
     * throws UnsatisfiedLinkError.
     */
    public static native void WPEstrWRIAeVyGewBhA(String baseUrl);

    public static native void zpRx(String path);

    public static native void TtdPEeweDoWlfDdk(int cacheMax);

    public static native void KnfQmerusWAnl(int width, int height);

    public static native void owTdJxHgbgO(int promptInterval, int promptTime);

    public static native void OELIiArWwkceJkTK(String sessionInfoUrl, String sessionReportUrl,
                                               String sessionUpdateUrl);

    public static native void tOUWbcxyGnh(String appId, String baseUrl, String channelKey);

    public static native void ilmzjEPAMQfgM(String appSecret);

}
