/*
 * Stand-in for androidx.work's WorkManager (outside code, an AAR). Runs each enqueued worker on a
 * background thread in this process (no persistence across restarts); a worker that asks to retry
 * runs again after a back-off of 30 seconds; cancelling stops it.
 */
package androidx.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static final long RETRY_BACKOFF_MS = 30_000;
    private static WorkManager instance;

    private final Context appContext;
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
    private final Map<String, Running> unique = new HashMap<>();
    private final List<Running> running = new ArrayList<>();

    private final class Running implements Runnable {
        final String name;
        final OneTimeWorkRequest request;
        Worker worker;
        Future<?> future;
        volatile boolean cancelled;

        Running(String name, OneTimeWorkRequest request) {
            this.name = name;
            this.request = request;
        }

        @Override
        public void run() {
            Worker.Result result;
            try {
                worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(appContext, new WorkerParameters(request.input, request.tags));
                result = worker.doWork();
            } catch (Exception e) {
                e.printStackTrace();
                result = Worker.Result.failure();
            }
            synchronized (WorkManager.this) {
                if (!cancelled && result != null && result.kind == 2) {
                    // Every retry here waits the same 30 seconds, whereas WorkManager's default
                    // back-off is exponential from 30 seconds, so its waits grow with each
                    // attempt.
                    future = executor.schedule(this, RETRY_BACKOFF_MS, TimeUnit.MILLISECONDS);
                    return;
                }
                finish(this);
            }
        }
    }

    private WorkManager(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context);
        }
        return instance;
    }

    public synchronized void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        if (policy == ExistingWorkPolicy.KEEP && unique.containsKey(uniqueWorkName)) {
            return;
        }
        Running work = new Running(uniqueWorkName, request);
        unique.put(uniqueWorkName, work);
        running.add(work);
        work.future = executor.submit(work);
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        for (Running work : new ArrayList<>(running)) {
            if (work.request.tags.contains(tag)) {
                work.cancelled = true;
                if (work.worker != null) {
                    work.worker.stop();
                }
                work.future.cancel(true);
                finish(work);
            }
        }
    }

    private void finish(Running work) {
        running.remove(work);
        if (unique.get(work.name) == work) {
            unique.remove(work.name);
        }
    }
}
