/*
 * Drains the event store in batches when an upload run is allowed. upload first checks the block
 * flag, the network and the stored count. It then repeatedly purges exhausted events, queries a
 * batch, and splits its records by an HttpClient reachability check on each key. The two resulting
 * lists go back to EventStore, and the run stops when the store returns nothing or reports the
 * batch as finished.
 */
package com.xiaomi.onetrack.scheduler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SystemInfo;

import java.util.ArrayList;

public class EventUploader {
    private static final String TAG = null;

    /**
     * Any Throwable from the store or network layer ends the run and is only logged, so callers
     * never see a failure.
     */
    public static void upload() {
        try {
            if (!checkPreconditions()) {
                return;
            }

            final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 186);
            String message = HexDecryptUtils.decrypt(new byte[]{-74, 59, -120, 109, -35, 91, -77, 28, -89, 66, -51, 91, -67, 40, -104, 126, -13, 93, -72, 2, -111, 116, -51, 123, -97, 39, -83, 73, -11, 85, -77, 38, -106, 112, -3, 83}, 83);
            Logger2.log(TAG, message);
            // Process stored events batch by batch, at most 21 batches per run
            for (int i = 0; i <= 20; i++) {
                EventStore.getInstance().deleteExhaustedEvents();
                EventQueryResult result = EventStore.getInstance().queryEvents();
                // A null or empty result ends the whole run, not just this pass.
                if (result == null || result.records == null || result.records.size() <= 0) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 226));
                    return;
                }

                ArrayList<Integer> deletEvents = new ArrayList<>();
                ArrayList<Integer> updateEvents = new ArrayList<>();

                for (EventRecord item : result.records) {
                    // Records whose key check returns true go to deleteByIds and the rest go to
                    // markUploaded; the value collected for each is item.getStatus().
                    boolean needUpload = HttpClient.isReachable(item.getKey());
                    int id = item.getStatus();
                    if (needUpload) updateEvents.add(id);
                    else deletEvents.add(id);
                }

                if (updateEvents.size() > 0) EventStore.getInstance().deleteByIds(updateEvents);
                if (deletEvents.size() > 0) EventStore.getInstance().markUploaded(deletEvents);
                // finished lets the store end the run early even when this batch was non-empty.
                if (result.finished) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 79));
                    return;
                }
            }
        } catch (Throwable e) {
            final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 218);
            Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 86) + e.getMessage());
        }
    }

    /**
     * Checks stop at the first failure, so the store count is only read when the run is not
     * blocked and the network is up.
     */
    private static boolean checkPreconditions() {
        if (SystemInfo.isBlocked(Base64DecryptUtils.decrypt(new byte[]{}, 103))) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 223));
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 249));
            return false;
        }
        long eventCount = EventStore.getInstance().getEventCount();
        if (eventCount == 0) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 187));
            return false;
        }
        return true;
    }
}
