package app.config;

import ads.banner.tracking.ConfigStore;
import app.bootstrap.SdkManager;

/**
 * The app's config values by key, as the config store read them from the app's config file (also known to
 * callers as app.sdk.core.ad.config.ConfigProvider). A key the file lacks answers the key itself.
 */
public class RemoteConfig {
    private static RemoteConfig instance;

    public static synchronized RemoteConfig sharedInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public String getValue(String key) {
        return ConfigStore.getInstance(SdkManager.getSharedInstance().getApplication()).resolveKey(key);
    }
}
