/*
 * Runs event uploads on one background HandlerThread, created once by the lazily built singleton.
 * requestUpload posts message 0 with a delay taken from StrategyManager, and a
 * NetworkChangeReceiver is registered with this instance. Message MSG_CHECK checks connectivity
 * and, if online, reposts message 0 one second later. Every other message calls
 * EventUploader.upload on the handler thread, so uploads started through the handler run one at a
 * time.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.storage.StrategyManager;
import com.xiaomi.onetrack.tracking.AppContextHolder;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class UploadScheduler {
    private static final String TAG = null;
    /**
     * Field initializers run before the constructor body, so the receiver is built with this while
     * handler is still null.
     */
    private BroadcastReceiver receiver = new NetworkChangeReceiver(this);
    private UploadHandler handler;
    private static final int MSG_CHECK = 10;

    private static volatile UploadScheduler instance;

    private UploadScheduler() {
        HandlerThread uploadThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 213));
        uploadThread.start();
        handler = new UploadHandler(uploadThread.getLooper());
        registerReceiver(AppContextHolder.getContext());
    }

    public static UploadHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    public void requestUpload() {
        handler.schedule(0);
    }

    /**
     * Double-checked locking on the volatile instance builds the scheduler, its thread and its
     * receiver only once, even when several threads call this first.
     */
    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        // Without a context no receiver is registered, but the handler still serves requestUpload.
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 53));
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 56) + e);
        }
    }

    public static final class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        /**
         * A message already pending for this event is left alone, so repeated requests do not push
         * back its timer. For example, two requestUpload calls one second apart still fire once,
         * at the first call's delay.
         */
        public void schedule(int event) {
            if (!hasMessages(event)) {
                long interval = StrategyManager.getTimeout(event);
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 215) + event + Base64DecryptUtils.decrypt(new byte[]{}, 144) + interval);
                postDelayed(event, interval);
            } else {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 245) + event);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 70) + msg.what);
            if (msg.what == MSG_CHECK) {
                // Connectivity check: start an upload shortly if the network is back
                boolean networkAvailable = NetworkUtils.isNetworkAvailable();
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 148) + networkAvailable);
                if (networkAvailable) {
                    // postDelayed first removes any pending message 0, so a longer scheduled delay
                    // is replaced by one second.
                    postDelayed(0, 1000L);
                }
            } else {
                EventUploader.upload();
            }
        }

        public void cancelAll() {
            removeCallbacksAndMessages(null);
        }

        /**
         * Removing the same what first keeps at most one pending message per event value.
         */
        private void postDelayed(int event, long delay) {
            removeMessages(event);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 161) + event + Base64DecryptUtils.decrypt(new byte[]{}, 166) + delay);
            sendEmptyMessageDelayed(event, delay);
        }
    }
}
