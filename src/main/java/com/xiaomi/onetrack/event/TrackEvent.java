/*
 * Builds an event record from a name, app id, session id and JSON text, stamping the current time
 * and reading its priority from the shared config for that event and session, with 1 as the
 * default.
 */
package com.xiaomi.onetrack.event;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.storage.ConfigManager;
import com.xiaomi.onetrack.tracking.EventData;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class TrackEvent extends EventData {

    private static final String TAG = null;

    public TrackEvent(String eventName, String appId, String sessionId, String data) {
        try {
            setEventName(eventName);
            setSessionId(sessionId);
            setAppId(appId);
            setCreateTime(System.currentTimeMillis());
            // If data is not valid JSON this throws, so params stays null and priority stays 0,
            // which later makes isValid return false.
            setParams(new JSONObject(data));
            setPriority(ConfigManager.getInstance().getInt(eventName, sessionId, Base64DecryptUtils.decrypt(new byte[]{}, 20), 1));
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 18) + e.toString());
        }
    }
}
