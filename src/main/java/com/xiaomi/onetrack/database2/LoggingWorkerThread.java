/*
 * Serializes posted tasks on one background HandlerThread, created by the first call to
 * ensureHandler or post, and logs the calling thread's id at each post and at thread creation.
 */
package com.xiaomi.onetrack.database2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LoggingWorkerThread {
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{},179);
    private static Handler handler;
    private static final String tag = HexDecryptUtils.decrypt(new byte[]{},41);

    /**
     * Public, so callers can start the thread before any post; the second null check inside the
     * lock keeps racing first callers from starting two threads.
     */
    public static void ensureHandler(){
        if (handler == null){
            synchronized (LoggingWorkerThread.class){
                if (handler == null){
                    Log.d(Base64DecryptUtils.decrypt(new byte[]{},11), Base64DecryptUtils.decrypt(new byte[]{},72) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());

                }
            }
        }
    }

    public static void post(Runnable task){
        Log.d(HexDecryptUtils.decrypt(new byte[]{},227), Base64DecryptUtils.decrypt(new byte[]{},157) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(task);
    }
}
