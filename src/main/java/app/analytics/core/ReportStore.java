/*
 * Keeps two counters in MMKV: an event count raised by onEvent, and a running foreground total
 * raised by reportEvent, which also passes each duration to AnalyticsManager as a use_duration
 * event. Call loadFromPrefs first after launch, or both counters start from zero and the next
 * write overwrites the stored totals.
 */
package app.analytics.core;

import java.util.HashMap;
import java.util.Map;

import ads.banner.tracking.MmkvStore;

/**
 * Running totals of the own event pipeline (events tracked, time in the foreground), kept across launches.
 */
public class ReportStore {
    private static final String KEY_COUNT = "report_store_count";
    private static final String KEY_DURATION = "report_store_duration";
    public static final String EVENT_DURATION = "use_duration";

    public static ReportStore instance;
    public int eventCount;
    public long totalDuration;

    public static synchronized ReportStore getInstance() {
        if (instance == null) {
            instance = new ReportStore();
        }
        return instance;
    }

    public void loadFromPrefs() {
        eventCount = MmkvStore.getInt(KEY_COUNT, 0);
        totalDuration = MmkvStore.getLong(KEY_DURATION, 0L);
    }

    /**
     * Only the count changes; eventId and params are not read here.
     */
    public synchronized void onEvent(String eventId, Map<String, Object> params) {
        eventCount++;
        MmkvStore.putInt(KEY_COUNT, eventCount);
    }

    public Map<String, Object> buildParams(int type, String first, String second) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("p1", first);
        params.put("p2", second);
        return params;
    }

    /** Reports one stay in the foreground, in milliseconds. */
    public void reportEvent(int durationMs) {
        // The add and the write share one lock, so two reports cannot lose an increment; for
        // example, a stored 5000 plus 1200 writes 6200.
        synchronized (this) {
            totalDuration += durationMs;
            MmkvStore.putLong(KEY_DURATION, totalDuration);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("duration", durationMs);
        params.put("total", totalDuration);
        AnalyticsManager.getInstance().trackEvent(EVENT_DURATION, params);
    }
}
