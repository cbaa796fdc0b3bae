/*
 * Drives batched event uploads on a looper: each message's what value is an upload type passed to
 * EventUploader.uploadBatch, and a failed upload queues one retry message. While it keeps failing,
 * that retry uploads type 2 again with a delay that doubles from 10 s up to 20 minutes, and
 * success resets the delay. scheduleMessage queues upload types either at once or after the
 * strategy timeout, and does nothing while a retry is pending. The constructor registers a
 * network-change receiver that runs on this handler; start passes a HandlerStartTask to
 * TaskExecutor.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.storage.StrategyManager;
import com.xiaomi.onetrack.tracking.AppContextHolder;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 处理重试
 */
public class RetryHandler extends Handler {
    private static final String TAG = null;

    /**
     * Other classes reach this flag only through getRetrying; no code in this class sets it.
     */
    private AtomicBoolean retrying = new AtomicBoolean(false);
    /**
     * Kept apart from the upload types, such as 0, 1 and 2, so that handleMessage can tell a retry
     * from an upload.
     */
    private final int MSG_RETRY = 1000;
    private final int baseInterval = 10 * 1000; // 10s
    /**
     * Current backoff delay. It only changes on the handler thread: 10 s, 20 s and so on up to 640
     * s, then 1280 s is clamped to 1200 s.
     */
    private int interval = baseInterval;
    private final int maxInterval = 20 * 60 * 1000; // 20分钟

    private BroadcastReceiver receiver;
    private static final int SHORT_INTERVAL = 5000;
    private static final int MEDIUM_INTERVAL = 15000;
    private static final int MAX_INTERVAL = 1200000;

    public RetryHandler(Looper looper) {
        super(looper);
        // The receiver must exist before registration, and it keeps this handler so that network
        // events can reach it.
        receiver = new NetworkChangeReceiver(this);
        registerNetworkReceiver(AppContextHolder.getContext());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 条件不满足则停止上传
        if (!StrategyManager.checkReady() || !StrategyManager.checkPermission()
                || StrategyManager.getEnabled()) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 157) + StrategyManager.checkReady() + HexDecryptUtils.decrypt(new byte[]{}, 22) + StrategyManager.checkPermission() + Base64DecryptUtils.decrypt(new byte[]{}, 243) + StrategyManager.getEnabled());
            // The message is dropped without being rescheduled, so uploads stay idle until
            // something queues a new message.
            return;
        }

        int msgType = msg.what;
        if (msgType == MSG_RETRY) {
            scheduleRetry();
        } else {
            // Any what value other than MSG_RETRY is treated as a batch type.
            boolean success = EventUploader.getInstance().uploadBatch(msgType);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 98) + success + HexDecryptUtils.decrypt(new byte[]{}, 127) + msgType);
            if (!success) {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 205));
                // The check keeps at most one retry queued, so failures of several types share one
                // backoff chain; the first retry waits the current interval, which starts at 10 s.
                if (!hasMessages(MSG_RETRY)) {
                    sendEmptyMessageDelayed(MSG_RETRY, interval);
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 144) + interval);
                }
            }
        }
    }

    public static AtomicBoolean getRetrying(RetryHandler handler) {
        return handler.retrying;
    }

    /**
     * When removePending is true, a queued message of this type is replaced and runs at once;
     * otherwise an existing one is kept, or a new one waits the strategy timeout.
     */
    public void scheduleMessage(int msgType, boolean removePending) {
        // check if busy
        if (hasMessages(MSG_RETRY)) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 198) + msgType);
            return;
        }

        if (removePending) {
            removeMessages(msgType);
        }

        // add message if not exists
        if (!hasMessages(msgType)) {
            // This local shadows the interval field, so the backoff delay is left untouched.
            long interval = removePending ? 0 : StrategyManager.getTimeout(msgType);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 62) + msgType + HexDecryptUtils.decrypt(new byte[]{}, 172) + interval);
            sendDelayed(msgType, interval);
        }
    }

    /**
     * Always retries batch type 2, whichever type failed first.
     */
    private void scheduleRetry() {
        boolean success = EventUploader.getInstance().uploadBatch(2);
        if (!success) {
            // Clears any duplicate before re-queuing, so only one retry stays pending.
            removeMessages(MSG_RETRY);
            interval *= 2;
            if (interval > maxInterval) {
                interval = maxInterval;
            }
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 40) + interval);
            sendEmptyMessageDelayed(MSG_RETRY, interval);
        } else {
            interval = baseInterval;
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 246));
        }
    }

    /**
     * 注册一个广播接收器：接收【网络状态变化】事件
     */
    private void registerNetworkReceiver(Context context) {
        // With no context there is no receiver, so only explicit scheduling triggers uploads.
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 247));
            // Passing this as the scheduler makes the receiver run on this handler's looper.
            context.registerReceiver(
                    receiver,
                    filter,
                    null, this);
        } catch (Exception e) {
            // A registration failure is only logged, and the handler keeps working through
            // scheduleMessage.
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 101) + e);
        }
    }


    private void sendDelayed(int msgType, long interval) {
        // Any queued message of this type is removed first, so only the newest delay applies.
        removeMessages(msgType);
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 90) + msgType + Base64DecryptUtils.decrypt(new byte[]{}, 103) + interval);
        sendEmptyMessageDelayed(msgType, interval);
    }

    public void start() {
        TaskExecutor.execute(new HandlerStartTask(this));
    }
}
