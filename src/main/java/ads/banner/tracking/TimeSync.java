package ads.banner.tracking;

import android.os.Build;
import android.os.SystemClock;

import java.util.Date;

// Wall-clock time corrected by the network time that the system takes from its time servers
public class TimeSync {
    private static final TimeSync instance = new TimeSync();

    public volatile boolean synced;
    private volatile long offset;

    public static TimeSync getInstance() {
        return instance;
    }

    public void syncWithServers() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        try {
            long networkTime = SystemClock.currentNetworkTimeClock().millis();
            offset = networkTime - System.currentTimeMillis();
            synced = true;
        } catch (RuntimeException e) {
            // no network time yet: stays unsynced until the next call
            LogUtils.logDebug("TimeSync", "network time unavailable: " + e);
        }
    }

    public Date getNow() {
        return new Date(System.currentTimeMillis() + offset);
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
