/*
 * Runs on a worker thread to store one event and then start its upload. The record is first
 * inserted into the event database, then handed to EventStore for asynchronous loading, and
 * finally the uploader is asked to dispatch at the event's own priority.
 */
package com.xiaomi.onetrack.database2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.tracking.EventData;
import com.xiaomi.onetrack.util.Logger2;

public class EventUploadTask implements Runnable {

    public final EventDatabase store;
    public final EventData event;

    public EventUploadTask(EventDatabase eventStore, EventData event) {
        this.store = eventStore;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // An exception here or in any later step skips the remaining steps, so no dispatch
            // happens for an event whose insert failed.
            EventDatabase.insertRecordFor(this.store, this.event);
            EventStore.getInstance().loadEventsAsync(this.event);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 180) + event.getSessionId() + HexDecryptUtils.decrypt(new byte[]{}, 230) + event.getParams().toString());
            int priority = event.getPriority();
            EventUploader.getInstance().dispatch(priority, false);
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 210), e);
        }
    }
}
