/*
 * Builds a fresh JSON upload envelope: three values from the az helper go under app_id, channel
 * and version, then the fixed os text, the SDK level and the device model, and an empty array
 * under KEY_EVENTS that callers fill.
 */
package app.analytics.core;

import android.os.Build;

import com.reyun.tracking.utils.az;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The frame of an upload: who sends (app, channel, version, device) and an empty list for the events.
 */
public class PayloadBuilder {
    public static final String KEY_EVENTS = "events";
    public static PayloadBuilder instance;

    public static synchronized PayloadBuilder getInstance() {
        if (instance == null) {
            instance = new PayloadBuilder();
        }
        return instance;
    }

    /**
     * Each call returns a new object, so filling one payload's events array never touches an
     * earlier payload.
     */
    public JSONObject buildPayload() throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("app_id", az.XWrjhGAOUL());
        payload.put("channel", az.PsrHgtwNzQeUHSdKv());
        payload.put("version", az.QsLIGjUPRk());
        payload.put("os", "android");
        payload.put("os_version", Build.VERSION.SDK_INT);
        payload.put("model", Build.MODEL);
        payload.put(KEY_EVENTS, new JSONArray());
        return payload;
    }
}
