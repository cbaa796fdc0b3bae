/*
 * Runnable that, when run, stores each record of an EventBundle through EventStore.insertEvent,
 * then asks UploadScheduler for an upload once.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.model.EventBundle;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.tracking.EventData;

import java.util.List;

/** Stores the monitor URLs of an event bundle, one row each, and asks for their upload. */
public final class EventDataTask implements Runnable {
    public final EventStore store;
    public final EventData event;

    public EventDataTask(EventStore store, EventData event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // Any other EventData, a null event, or a bundle whose item list is null or empty is
        // ignored: nothing is stored and no upload is requested.
        if (!(event instanceof EventBundle)) {
            return;
        }
        List<EventRecord> items = ((EventBundle) event).getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        for (EventRecord item : items) {
            EventStore.insertEvent(store, item);
        }
        UploadScheduler.getInstance().requestUpload();
    }
}
