package app.bootstrap;

import android.os.Process;
import android.os.SystemClock;

import com.u.dispatch.TrackerDispatcher;

/**
 * The app's own short way into the analytics: when the process started, and single named events.
 */
public final class AnalyticsBridge {
    private AnalyticsBridge() {
    }

    /** Wall-clock time at which this process started, in milliseconds. */
    public static long getStartTime() {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }

    public static void onEvent(String eventId) {
        TrackerDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), eventId);
    }
}
