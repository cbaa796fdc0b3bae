/*
 * Handles an Intent passed on by an EventReceiver. For either of two recognized actions it asks
 * the uploader to dispatch and the scheduler to request an upload. Any other action is ignored.
 */
package com.xiaomi.onetrack.database2;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 处理 Intent action
 */
public class IntentActionTask implements Runnable {

    public final EventReceiver dispatcher;
    public final Intent intent;

    public IntentActionTask(EventReceiver dispatcher, Intent intent) {
        this.dispatcher = dispatcher;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 44)) || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 224))) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 112));
            int priority;
            // Priority is 0 when the action matches this string and 2 otherwise. It is passed to
            // dispatch with the same false flag that EventUploadTask uses.
            if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 175))) {
                priority = 0;
            } else {
                priority = 2;
            }
            EventUploader.getInstance().dispatch(priority, false);
            UploadScheduler.getInstance().requestUpload();
        }
    }

}
