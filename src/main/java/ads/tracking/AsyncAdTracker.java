/*
 * Sends an ad event without dimensions or monitor URLs, building and submitting the action on the
 * shared worker pool so the caller does not block.
 */
package ads.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.core.util.ThreadPools;

public class AsyncAdTracker extends AdTracker {

    public AsyncAdTracker(Context activity, String appKey) {
        super(activity, appKey);
    }

    /**
     * adPassBack is added to the action only when it is non-empty.
     */
    public void trackAsync(final AdEvent event, final String adPassBack) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                AdAction adAction = buildAction(placementId, event, null, adPassBack);
                trackAction(adAction);
            }
        });
    }

}
