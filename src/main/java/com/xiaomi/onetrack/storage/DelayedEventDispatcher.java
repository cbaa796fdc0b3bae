/*
 * Scans a JSON payload of per-event report counts and, for each event whose count is above its
 * configured threshold, posts one delayed message to the StrategySync handler. The threshold comes
 * from ConfigManager, and StrategySync decides whether the event may be requested at all.
 * StrategySync also holds a shared map of events already scheduled. Each event is marked TRUE in
 * that map right after its message is posted, so later runs skip it while the entry stays TRUE.
 */
package com.xiaomi.onetrack.storage;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DelayedEventDispatcher implements Runnable {

    /**
     * Must hold the array that run reads; a payload without it makes run return at once.
     */
    public final JSONObject payload;

    public DelayedEventDispatcher(JSONObject data) {
        this.payload = data;
    }

    @Override
    public void run() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 106));
        JSONArray eventArray = this.payload.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 177));

        if (eventArray == null) {
            return;
        }
        for (int index = 0; index < eventArray.length(); index++) {
            JSONObject item = eventArray.optJSONObject(index);
            // A null array element yields an empty key, which the check below skips, so the
            // item-null branch on the count is never reached.
            String eventKey = item == null ? "" : item.optString(HexDecryptUtils.decrypt(new byte[]{}, 50));
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 79) + eventKey);

            if (TextUtils.isEmpty(eventKey)) {
                continue;
            }

            int reportCount = item == null ? 0 : item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 34));
            int minThreshold = ConfigManager.getInstance().getIntValue(eventKey);
            boolean validEvent = StrategySync.canRequest(eventKey);
            // Only a TRUE entry blocks scheduling; an absent or FALSE entry leaves the event
            // eligible.
            boolean alreadyScheduled = StrategySync.getEnabledMap().containsKey(eventKey) && (Boolean) StrategySync.getEnabledMap().get(eventKey);

            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 176) + minThreshold + Base64DecryptUtils.decrypt(new byte[]{}, 125) + reportCount + Base64DecryptUtils.decrypt(new byte[]{}, 117) + validEvent + Base64DecryptUtils.decrypt(new byte[]{}, 0) + alreadyScheduled);

            // The count must be strictly greater than the threshold: with threshold 5, a count of
            // 5 is skipped and a count of 6 is scheduled.
            if (reportCount <= 0 || reportCount <= minThreshold || !validEvent || alreadyScheduled) {
                continue;
            }

            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = eventKey;
            // random delay of up to 30 minutes
            long delayMs = (long) (18L * 100000L * Math.random());
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 103) + delayMs + Base64DecryptUtils.decrypt(new byte[]{}, 112));
            StrategySync.getHandler().sendMessageDelayed(msg, delayMs);
            // Marked only after the message is posted, so an event that fails any check above can
            // be tried again on the next run.
            StrategySync.getEnabledMap().put(eventKey, Boolean.TRUE);
        }
    }
}
