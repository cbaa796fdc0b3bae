package app.signing;

import java.util.concurrent.ScheduledFuture;

/** A repeating task that waits for a stop request; then it cancels its schedule and calls its callback once. */
public class CancelableTask implements Runnable {

    private volatile boolean stopRequested;
    private boolean cancelled;
    private CancelCallback callback;
    private ScheduledFuture<?> future;

    public void setCallback(CancelCallback callback) {
        this.callback = callback;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    @Override
    public void run() {
        if (!stopRequested || cancelled) {
            return;
        }
        cancelled = true;
        if (future != null) {
            future.cancel(false);
        }
        if (callback != null) {
            callback.onCancel();
        }
    }
}
