/*
 * Runs a task on the main thread: directly when already on it, and otherwise by posting to the
 * shared main Handler. A null task is ignored. Also exposes one cached thread pool for background
 * work.
 */
package app.core.util;

import android.os.Handler;

import app.ad.device.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具类（app.ads.sdk.internal.core.util）
 */
public final class ThreadUtils {

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (DeviceInfo.isMainThread()) {
            runnable.run();
        } else {
            Handler handler = SdkGlobals.getMainHandler();
            handler.post(runnable);
        }
    }

    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }
}
