/*
 * Runs in response to network changes. It starts the receiver's handler, then, if the network is
 * available, queues upload types 0, 1 and 2, each after its strategy timeout. A type that is
 * already queued keeps its existing schedule.
 */
package com.xiaomi.onetrack.database2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.storage.StrategyManager;
import com.xiaomi.onetrack.util.Logger2;

public class ScheduleRunnable implements Runnable {
    public final NetworkChangeReceiver receiver;

    public ScheduleRunnable(NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }


    @Override
    public void run() {
        // Called on each run, before the network check.
        this.receiver.handler.start();
        try {
            boolean connected = NetworkUtils.isNetworkAvailable();
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{24, 104, 4, 107, 10, 110, 58, 83, 62, 91, 41}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 114) + connected);
            if (connected) {
                // Unlike scheduleMessage, this does not skip scheduling while a retry is pending.
                for (int msgType : new int[]{0, 1, 2}) {
                    int interval = StrategyManager.getTimeout(msgType);
                    // send message if msgType not exists
                    if (!this.receiver.handler.hasMessages(msgType)) {
                        this.receiver.handler.sendEmptyMessageDelayed(msgType, interval);
                    }
                }
            }
        } catch (Exception e) {
            // If the check or scheduling fails, the error is logged and nothing is retried from
            // here.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 132) + e);
        }
    }
}
