/*
 * Runs on a worker thread after uploadLogs. It reads the current log file, passes each entry's tag
 * and message to the callback, then deletes every log file and clears the uploading flag.
 */
package com.xiaomi.onetrack.database2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.util.Logger2;

import java.util.List;

import org.json.JSONObject;

public final class LogCallbackTask implements Runnable {

    public final LogCallback callback;

    public LogCallbackTask(LogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> readLogs = LocalLogStore.readLogs();
            if (readLogs != null && readLogs.size() > 0) {
                for (JSONObject jo : readLogs) {
                    String tag = jo.optString(HexDecryptUtils.decrypt(new byte[]{}, 244));
                    String log = jo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 110));
                    // If the callback throws, the loop stops and the deletion below is skipped, so
                    // the files remain for a later upload.
                    callback.onLog(tag, log);
                }
            }
            LocalLogStore.deleteOldLogs(true);
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 79) + e.toString());
        }
        // This runs after the try/catch, so even when reading, the callback or the deletion fails,
        // uploadLogs can accept the next request.
        LocalLogStore.setUploading(false);
    }

}
