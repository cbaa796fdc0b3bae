/*
 * Forwards recorded events to one listener, but only for event names in a watch list that the
 * caller sets. The shared instance is created lazily under a class lock. The watch list is guarded
 * by the instance's lock, while the listener field is read without it.
 */
package sdk.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands the events that AnalyticsFacade records to its listener, for the event names it was told to watch.
 */
public class EventTracker {
    public static EventTracker instance;
    public AnalyticsFacade.EventListener listener;
    public final ArrayList<String> monitorEvents = new ArrayList<>();

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void setListener(AnalyticsFacade.EventListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole watch list. Passing null leaves it empty, after which no event reaches
     * the listener.
     */
    public synchronized void setMonitorEvents(ArrayList<String> events) {
        monitorEvents.clear();
        if (events != null) {
            monitorEvents.addAll(events);
        }
    }

    /**
     * The listener is read once into a local variable, so a concurrent setListener cannot change
     * it between the null check and the call. The list lookup holds the same lock as
     * setMonitorEvents, but the listener is called outside that lock.
     */
    public void recordEvent(String eventName, HashMap<String, String> data) {
        AnalyticsFacade.EventListener l = listener;
        boolean watched;
        synchronized (this) {
            watched = monitorEvents.contains(eventName);
        }
        if (l != null && watched) {
            l.onEvent(eventName, data);
        }
    }
}
