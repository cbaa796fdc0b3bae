package sdk.core.session.tracking.event;

import java.util.HashMap;

import app.network.core.ConfigStore;

/**
 * The session layer's way into the app's own event pipeline: each key-behaviour event goes to
 * ConfigStore.reportEvent, which names it and hands it to AnalyticsManager.
 */
public class EventDispatcher {
    public static EventDispatcher instance;
    public boolean initialized;

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public synchronized void init() {
        initialized = true;
    }

    public void dispatchEvent(String eventId, HashMap<String, String> params) {
        ConfigStore.getInstance().reportEvent(eventId, params == null ? new HashMap<String, String>() : params);
    }
}
