/*
 * Runs posted Runnables on one lazily started background HandlerThread that every caller shares,
 * in the order they are posted.
 */
package com.xiaomi.onetrack.database.worker;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundHandler {
    private static Handler handler;
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 230);
    private static final String tag = HexDecryptUtils.decrypt(new byte[]{}, 149);

    /**
     * The thread and Handler are created on first use only; later calls reuse them, and nothing
     * here ever quits the thread.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
