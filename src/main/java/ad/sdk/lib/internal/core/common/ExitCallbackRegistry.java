package ad.sdk.lib.internal.core.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay and then at a fixed period, until cancelled.
 */
public class ExitCallbackRegistry {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable tick;

    public void start(long delayMs, final long periodMs, final Runnable task) {
        cancel();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.postDelayed(this, periodMs);
            }
        };
        handler.postDelayed(tick, delayMs);
    }

    public void cancel() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
