package ads.banner.tracking;

import android.os.SystemClock;

// Times since the first launch (kept in MmkvStore) and since this launch
public class UsageTimer {
    private static final String KEY_FIRST_LAUNCH = "usage_first_launch_time";
    private static final UsageTimer instance = new UsageTimer();

    private long launchElapsed = SystemClock.elapsedRealtime();
    private long installTime;

    public static UsageTimer getInstance() {
        return instance;
    }

    // Called by MmkvStore.init once the store is ready
    public void init() {
        launchElapsed = SystemClock.elapsedRealtime();
        installTime = MmkvStore.getLong(KEY_FIRST_LAUNCH, 0);
        if (installTime == 0) {
            installTime = System.currentTimeMillis();
            MmkvStore.putLong(KEY_FIRST_LAUNCH, installTime);
        }
    }

    public long getMillisSinceInstall() {
        return installTime == 0 ? 0 : System.currentTimeMillis() - installTime;
    }

    public int getSecondsSinceLaunch() {
        return (int) ((SystemClock.elapsedRealtime() - launchElapsed) / 1000);
    }
}
