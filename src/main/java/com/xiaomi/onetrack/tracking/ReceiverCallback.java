/*
 * Task that registers the pipeline's receivers for its context through ReceiverRegistrar.register,
 * so registration can be posted to run later.
 */
package com.xiaomi.onetrack.tracking;

import android.content.Context;

public final class ReceiverCallback implements Runnable {
    public final ReceiverRegistrar registrar;
    public final Context context;

    public ReceiverCallback(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.register(context);
    }
}
