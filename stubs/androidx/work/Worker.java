/*
 * Stand-in for androidx.work's Worker (outside code, an AAR): doWork() runs on WorkManager's
 * background thread.
 */
package androidx.work;

import android.content.Context;

public abstract class Worker {
    private final Context appContext;
    private final WorkerParameters params;
    private volatile boolean stopped;

    public Worker(Context context, WorkerParameters params) {
        // Swaps in the application context; the library keeps the given context and throws on null
        // context or parameters.
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.params = params;
    }

    public abstract Result doWork();

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return params.input;
    }

    public final boolean isStopped() {
        return stopped;
    }

    void stop() {
        stopped = true;
        onStopped();
    }

    public void onStopped() {
    }

    public static class Result {
        final int kind;

        private Result(int kind) {
            this.kind = kind;
        }

        public static Result success() {
            return new Result(0);
        }

        public static Result failure() {
            return new Result(1);
        }

        public static Result retry() {
            return new Result(2);
        }
    }
}
