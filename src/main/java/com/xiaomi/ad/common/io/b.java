/*
 * Closes a Closeable quietly: null is ignored, and any Exception thrown by close() is swallowed.
 */
package com.xiaomi.ad.common.io;

import java.io.Closeable;

public final class b {
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
