/*
 * Holds one shared ActionReceiver and registers it with an intent filter for two fixed actions.
 * init creates a single instance on its first call, which hands the application context to a
 * ReceiverCallback run through TaskExecutor, while register attaches the receiver directly to the
 * context it is given.
 */
package com.xiaomi.onetrack.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.TaskExecutor;

public class ReceiverRegistrar {
    private static BroadcastReceiver receiver = new ActionReceiver();
    private static final String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 255);
    private static ReceiverRegistrar instance;

    private ReceiverRegistrar(Context context) {
        // The application context lives as long as the process, so the scheduled callback does not
        // keep a shorter-lived context alive.
        Context appContext = context.getApplicationContext();
        TaskExecutor.execute(new ReceiverCallback(this, appContext));
    }

    public static void init(Context context) {
        // Calls after the first are ignored whatever context they pass, so the callback is
        // scheduled only once while instance stays set.
        if (instance == null)
            instance = new ReceiverRegistrar(context);
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 19));
        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 34));
        // The same static receiver object is used for every registration, so one ActionReceiver
        // handles the broadcasts from every context that registered it.
        context.registerReceiver(receiver, intentFilter);
    }
}
