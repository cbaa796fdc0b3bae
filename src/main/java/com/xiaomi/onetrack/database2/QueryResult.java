/*
 * Immutable holder of one database read for upload. The constructor keeps the given JSONArray and
 * row id list as they are, without copying them.
 */
package com.xiaomi.onetrack.database2;

import org.json.JSONArray;

import java.util.ArrayList;

/** One upload batch read from the event database. */
public class QueryResult {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> rowIds;
    public final boolean isLastBatch;

    public QueryResult(JSONArray events, int count, ArrayList<Long> rowIds, boolean isLastBatch) {
        this.events = events;
        this.count = count;
        this.rowIds = rowIds;
        this.isLastBatch = isLastBatch;
    }
}
