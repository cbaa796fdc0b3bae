/*
 * Looks up the game's main activity class name in the application's manifest meta-data, through
 * the context that the SDK manager holds. Callers reach it only through the single shared
 * instance. A missing context, no meta-data, an absent key or a failed package lookup all give an
 * empty string rather than null.
 */
package game.sdk.core.app.launch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.bootstrap.SdkManager;

/** Names the game's main activity: the application's meta-data {@link #MAIN_ACTIVITY_KEY} in the manifest. */
public class LaunchConfig {

    public static final String MAIN_ACTIVITY_KEY = "game.main.activity";

    private static final LaunchConfig INSTANCE = new LaunchConfig();

    public static LaunchConfig getInstance() {
        return INSTANCE;
    }

    public String getMainActivityName() {
        Context context = SdkManager.getSharedInstance().getContext();
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                // Both checks are needed because the bundle is null when the manifest declares no
                // meta-data at all, and getString returns null for an absent key.
                if (metaData != null && metaData.getString(MAIN_ACTIVITY_KEY) != null) {
                    return metaData.getString(MAIN_ACTIVITY_KEY);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
