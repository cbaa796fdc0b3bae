package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On a connectivity change (delivered on the upload thread), schedules the uploads of every priority. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public final RetryHandler handler;

    public NetworkChangeReceiver(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new ScheduleRunnable(this).run();
    }
}
