/*
 * Gives a lazily created shared instance that passes initialization and result reports on to the
 * tracker held in ModuleRegistry.tracker. init hands the context and token to that tracker and
 * registers an AppEventListener with maxCount; with no tracker it logs a debug message instead.
 * report likewise sends only when a tracker is present.
 */
package ad.splash;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import ads.banner.tracking.LogUtils;
import ad.sdk.lib.base.messaging.ModuleRegistry;
import app.callback.AppEventListener;
import ad.sdk.lib.base.messaging.tracker.Tracker;

public class ConfigManager {

    public interface Listener {

    }

    public void setListener(Listener listener) {
    }

    /**
     * Passed as the first argument to addListener in init.
     */
    public int maxCount = 100;
    public String token = null;

    public ConfigManager() {
        // decoded value is not used
        Base64DecryptUtils.decrypt(new byte[]{}, 224);
    }

    public static ConfigManager instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards; instance is
     * a public field, so other code can replace it.
     */
    public static ConfigManager getInstance() {
        if(instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }


    /**
     * Returns the field, which init does not assign, because init's token parameter shadows it.
     */
    public String getToken() {

        return token;
    }

    public void report(boolean success, String data) {

        // Read on every call, so a tracker registered after this object was built is still used;
        // with none, the report is dropped.
        Tracker tracker = ModuleRegistry.tracker;
        if (tracker != null) {

            tracker.send(success, data);
        }

    }

    public void init(Context context, String token) {

        Tracker tracker = ModuleRegistry.tracker;
        if (tracker != null) {
            tracker.init(context, token);
            ModuleRegistry.tracker.addListener(maxCount, new AppEventListener() {

            });

        } else {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 23) , Base64DecryptUtils.decrypt(new byte[]{}, 105));
        }

    }
}
