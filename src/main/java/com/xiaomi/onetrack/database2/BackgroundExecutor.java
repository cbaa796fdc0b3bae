/*
 * Runs posted tasks one at a time, in post order, on one background HandlerThread that the first
 * post starts and every later caller shares.
 */
package com.xiaomi.onetrack.database2;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundExecutor {
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{},33);
    private static Handler handler = null;
    private static final String tag = HexDecryptUtils.decrypt(new byte[]{},245);

    /**
     * Checks for null again under the class lock so two racing first posts start only one thread.
     */
    private static void ensureHandler(){
        if (handler == null){
            synchronized (BackgroundExecutor.class){
                if (handler == null){
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable task){
        ensureHandler();
        handler.post(task);
    }

}
