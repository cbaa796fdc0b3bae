/*
 * Holder of one read of stored event records. The constructor keeps the given record list itself,
 * not a copy.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.model.EventRecord;

import java.util.ArrayList;

public class EventQueryResult {
    public final int count;
    public final ArrayList<EventRecord> records;
    public final boolean finished;

    public EventQueryResult(int count, ArrayList<EventRecord> records, boolean finished) {
        this.count = count;
        this.records = records;
        this.finished = finished;
    }
}
