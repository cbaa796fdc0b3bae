/*
 * Runs EventUploader.uploadEvents every 60 seconds on one daemon thread, with the first run one
 * period after start. startTimer and stopTimer share the future field under the instance lock, so
 * a second start schedules nothing, and a stop followed by a start schedules anew on the same
 * executor.
 */
package app.analytics.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.database.EventUploader;

/**
 * Uploads the stored events once a minute while it runs.
 */
public class ReportTimer {
    public static final long PERIOD_SECONDS = 60;
    public static ReportTimer instance;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> future;

    public static synchronized ReportTimer getInstance() {
        if (instance == null) {
            instance = new ReportTimer();
        }
        return instance;
    }

    public synchronized void startTimer() {
        if (future != null) {
            return;
        }
        if (scheduler == null) {
            // The daemon flag keeps this thread from holding up JVM exit.
            scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "report-timer");
                thread.setDaemon(true);
                return thread;
            });
        }
        future = scheduler.scheduleAtFixedRate(() -> EventUploader.getInstance().uploadEvents(),
                PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void stopTimer() {
        if (future != null) {
            // Passing false lets an upload already running finish and cancels only the later runs.
            future.cancel(false);
            future = null;
        }
    }
}
