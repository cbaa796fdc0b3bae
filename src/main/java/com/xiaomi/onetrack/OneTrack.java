/*
 * Holds the process-wide switches as static volatile fields, so every tracker instance shares them
 * and a write on one thread is seen on the others; each instance carries only its Configuration.
 * Other classes read the switches, for example SystemInfo.isBlocked and EnvironmentUtils. The
 * constructor is private, so createInstance is the only way to get an instance, and the stores are
 * set up before any track call.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.database2.EventDatabase;
import com.xiaomi.onetrack.event.TrackEvent;
import com.xiaomi.onetrack.storage.RemoteConfig;
import com.xiaomi.onetrack.tracking.AppContextHolder;
import com.xiaomi.onetrack.tracking.EventData;
import com.xiaomi.onetrack.tracking.ReceiverRegistrar;
import com.xiaomi.onetrack.util.ExtraParams;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionManager;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

/**
 * The front of the event pipeline: createInstance sets up the context, the two event stores, the receivers and
 * the remote-config fetch; track records one event into the database, from where it is uploaded.
 */
public class OneTrack {
    private static final String TAG = "OneTrack";

    private static volatile boolean disable = false;
    private static volatile boolean accessNetworkEnable = false;
    private static volatile boolean testMode = false;
    private static volatile boolean privacyPolicyAccepted = false;

    private final Configuration configuration;

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP, SDK;

        public String getType() {
            // Lowercases with Locale.ROOT so the type does not depend on the device locale: APP
            // gives "app" and SDK gives "sdk".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN
    }

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        // The context holder is set first, because helpers such as AccountUtil read the context
        // from it.
        AppContextHolder.init(context, configuration.getChannel());
        EventDatabase.init(context);
        EventStore.init(context);
        ReceiverRegistrar.init(context);
        RemoteConfig.scheduleFetch();
        return new OneTrack(configuration);
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        // Only the static flag changes; the context argument is not read. The flag starts false,
        // which keeps SystemInfo.isBlocked true until it is set.
        accessNetworkEnable = enable;
    }

    public static boolean isAccessNetworkEnable() {
        return accessNetworkEnable;
    }

    public static void setDisable(boolean value) {
        disable = value;
    }

    public static boolean isDisable() {
        return disable;
    }

    public static void setDebugMode(boolean debug) {
        Logger2.setDebugMode(debug);
    }

    public static void setTestMode(boolean value) {
        testMode = value;
    }

    public static boolean isPrivacyPolicyAccepted() {
        return privacyPolicyAccepted;
    }

    /**
     * An instance method that writes a static flag, so accepting on one tracker accepts for all of
     * them; EnvironmentUtils reads this flag to decide whether the OAID may be read.
     */
    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyPolicyAccepted = accepted;
    }

    public void track(String eventName, Map<String, Object> properties) {
        // A disabled pipeline drops the event silently: nothing is queued or logged.
        if (disable) {
            return;
        }
        // Any exception while building or queueing is logged with the event name and not rethrown,
        // so a bad property map does not reach the caller.
        try {
            JSONObject event = EventData.buildEvent(eventName, configuration, null, new ExtraParams(properties),
                    false, false);
            TrackEvent trackEvent = new TrackEvent(eventName, configuration.getAppId(),
                    SessionManager.getInstance().getSessionId(), event.toString());
            EventDatabase.getInstance().enqueueRecord(trackEvent);
        } catch (Exception e) {
            Logger2.error(TAG, "track failed: " + eventName, e);
        }
    }
}
