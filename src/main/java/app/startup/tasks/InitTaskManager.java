/*
 * Runs the ad SDK's start-up steps in a fixed order on the given application: the shared context
 * first, then storage, downloads, activity tracking and the other SDKs, and last an SDK configured
 * from a settings file in the assets.
 */
package app.startup.tasks;

import android.app.Application;

import ads.banner.tracking.AssetUtils;
import ads.banner.tracking.MmkvStore;
import ads.banner.tracking.PrefsHelper;
import app.launch.AppContext;

/**
 * The ad SDK's own init steps, run from app.core.util.SdkGlobals.init.
 */
public final class InitTaskManager {

    public static void initAll(Application application) {
        AppContext.context = application;
        PrefsHelper.init(application);
        MmkvStore.init(application);
        app.download.cache.DownloadManager2.init(application);
        app.tracking.ActivityTracker.getInstance().register(application);
        com.xiaomi.ad.common.onetrack.a_2.a().a(application);
        app.ouid.sdk.OuidSdk.init(application);
        // popups for apps installed since the ad's download started (kept across starts)
        ad.popup.manager.AdPopupManager.getInstance().startLoop();
        // If the asset is not valid JSON, initSdk is skipped and only a warning is logged; the
        // steps above have already run.
        try {
            com.qq.ads.comm.plugin.util.SdkInitializer.initSdk(application,
                    new org.json.JSONObject(AssetUtils.readAssetText("qq_sdk_settings.json", application)));
        } catch (org.json.JSONException e) {
            android.util.Log.w("InitTaskManager", "qq_sdk_settings.json", e);
        }
    }
}
