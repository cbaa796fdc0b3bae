/** Stand-in for the game centre SDK's statistics upload: sends nothing, keeps the last 200 events in memory. */
package com.xiaomi.gamecenter.sdk.statistics;

import java.util.ArrayList;
import java.util.List;

public class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();
    private final List<Object> events = new ArrayList<>();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void trackNum(OneTrackNumBean bean) {
        add(bean);
    }

    public synchronized void trackPV(OneTrackEventBean bean) {
        add(bean);
    }

    private void add(Object bean) {
        if (events.size() == 200) {
            events.remove(0);
        }
        events.add(bean);
    }

    public synchronized List<Object> getEvents() {
        return new ArrayList<>(events);
    }
}
