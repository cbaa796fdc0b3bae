package app.config;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.bootstrap.SdkManager;

/**
 * The app's config values by key (callers also know it as app.sdk.core.ad.config.ConfigProvider): the
 * application's meta-data in the manifest. A key that is not set answers "".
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
        Application app = SdkManager.getSharedInstance().getApplication();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
