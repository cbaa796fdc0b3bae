package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.config.ConfigLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the upload handler after a connectivity change: once at a time, it makes sure that the upload key is
 * there (the key exchange runs when none is stored) before the uploads are scheduled.
 */
public final class HandlerStartTask implements Runnable {
    public final RetryHandler handler;

    public HandlerStartTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AtomicBoolean starting = RetryHandler.getRetrying(handler);
        if (!starting.compareAndSet(false, true)) {
            return;
        }
        try {
            ConfigLoader.getInstance().getHosts();
        } finally {
            starting.set(false);
        }
    }
}
