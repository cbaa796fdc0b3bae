/*
 * Passes the trackers' calls through to the app's AnalyticsManager and, for reported events, to
 * ConfigStore. The lazily created shared instance holds the application context from
 * attachBaseContext, and init needs that context to start AnalyticsManager. The activity callbacks
 * map to AnalyticsManager's activity time, flush, resume and pause calls.
 */
package sdk.core.analytics.tracking.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.analytics.core.AnalyticsManager;
import app.network.core.ConfigStore;

/**
 * Front of the app's own event pipeline (app.analytics.core.AnalyticsManager) for the trackers that
 * TrackerDispatcher loads: events, levels, common and custom parameters, and the app's life cycle.
 */
public class TrackingManager {
    public static TrackingManager instance;
    public Context context;
    public String accountId;

    public static synchronized TrackingManager getInstance() {
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }

    /**
     * Only stores the application. init does nothing until this has run.
     */
    public void attachBaseContext(Application application) {
        context = application;
    }

    public void onApplicationCreate() {
    }

    public void init() {
        if (context != null) {
            AnalyticsManager.getInstance().init(context);
        }
    }

    /**
     * Activity creation only refreshes AnalyticsManager's active time, and destruction only
     * flushes it.
     */
    public void onCreate() {
        AnalyticsManager.getInstance().updateActiveTime();
    }

    public void onDestroy() {
        AnalyticsManager.getInstance().flush();
    }

    public void onResume(Activity activity) {
        AnalyticsManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        AnalyticsManager.getInstance().onPause(activity);
    }

    public void trackEvents(String event, Map<String, Object> properties) {
        // A non-null map is copied into a new HashMap before it is handed on, so later changes to
        // the caller's map do not reach the tracked event. Null is passed through as null.
        AnalyticsManager.getInstance().trackEvent(event, properties == null ? null : new HashMap<>(properties));
    }

    public void reportEvent(String event, HashMap<String, String> params) {
        // A null map is replaced with an empty one, so ConfigStore always receives a map.
        ConfigStore.getInstance().reportEvent(event, params == null ? new HashMap<String, String>() : params);
    }

    /** status: 0 started, 1 finished, -1 failed. */
    public void trackLevel(int status, String level, String detail) {
        AnalyticsManager.getInstance().trackCustomEvent(status, level, detail);
    }

    public void setAccountId(String id) {
        accountId = id;
    }

    /**
     * The common parameter map goes to AnalyticsManager.reportEvent, and the custom-parameter JSON
     * below goes to setUserId unchanged.
     */
    public void trackCommonParameter(Map<String, Object> params) {
        AnalyticsManager.getInstance().reportEvent(params);
    }

    public void trackCustomParameter(String json) {
        AnalyticsManager.getInstance().setUserId(json);
    }
}
