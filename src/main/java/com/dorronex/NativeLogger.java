/*
 * Routes log messages one of two ways, depending on a string read from SdkManager's config.
 * logFallback queues the message text with EventUploader, and logNative passes the level and text
 * to a native method when native logging is enabled. Each path runs only when the config is absent
 * or its value differs from a fixed comparison string.
 */
package com.dorronex;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.net.request.EventUploader;
import app.bootstrap.SdkManager;

public class NativeLogger {
    // 由 native 层实现的日志方法
    public static native void EdBYeiRgoXkCGSZSAxH(int i, String str);

    // 配置值不匹配时交给 EventUploader 处理日志
    public static void logFallback(int i, String str) {
        // A missing config counts as a mismatch, so the message is still enqueued; the int
        // argument is not used on this path.
        if (SdkManager.getInstance().getConfig() == null || !SdkManager.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 139), "").equals(Base64DecryptUtils.decrypt(new byte[]{}, 27))) {
            EventUploader.obtain().enqueue(str);
        }
    }

    // 配置值不匹配且 SdkManager 允许时调用 native 方法记录日志
    public static void logNative(int i, String str) {
        try {
            // Same null-or-mismatch rule as logFallback, but with a different key and comparison
            // string.
            if (SdkManager.getInstance().getConfig() == null || !SdkManager.getInstance().getConfig().getString(Base64DecryptUtils.decrypt(new byte[]{}, 230), "").equals(Base64DecryptUtils.decrypt(new byte[]{}, 56))) {
                if (SdkManager.getInstance().isNativeEnabled()) {
                    EdBYeiRgoXkCGSZSAxH(i, str);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

}
