/*
 * Stream helpers: reading a whole stream into bytes, closing that ignores null and swallows close
 * errors, and hex encoding through DigestUtils.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.config.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class EncodeUtils {

    /**
     * Reads at most 4096 bytes per call until end of stream and leaves the stream open for the
     * caller to close. For example, 10000 bytes can arrive as 4096, 4096 and 1808.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void close(InputStream in) {
        closeQuietly(in);
    }

    public static void close(OutputStream out) {
        closeQuietly(out);
    }

    public static void close(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Null is ignored and any exception from close is dropped, so a close in a finally block does
     * not replace an exception already being thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    public static String toHex(byte[] data) {
        return DigestUtils.toHexString(data, true);
    }
}
