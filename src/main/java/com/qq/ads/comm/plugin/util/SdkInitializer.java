/*
 * Starts the SDK in three stages. initSdk runs its core setup on the caller's thread. It then
 * queues initCore (initModules) on a background executor, and initDelayed (user agent, device
 * info, ApkManager) for the main thread's first idle moment. Throwables from the two deferred
 * stages are swallowed. ContextHolder.init must run first, because later steps read settings and
 * device config through ContextHolder.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.config.ConfigLoader;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.deviceid.DeviceIdType;
import com.qq.e.comm.plugin.deviceid.provider.AllIdProvider;
import com.qq.e.comm.plugin.deviceinfo.DeviceInfo;
import com.qq.e.comm.plugin.deviceinfo.DeviceInfoCollector;
import com.qq.e.comm.plugin.exposure.ExposureCache;
import com.qq.e.comm.plugin.monitor.PerformanceMonitor;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.resource.preload.ResourcePreloader;
import com.qq.e.comm.plugin.task.TaskManager;

import org.json.JSONObject;

import ads.banner.tracking.ThreadUtils;

public class SdkInitializer {

    public static void initAllId(final Context context) {
        // The ID refresh needs both privacy agreement and the setting at its default of 1.
        if (GlobalSetting.isAgreePrivacyStrategy()) {
            if (ContextHolder.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 93), 1) == 1) {
                ((AllIdProvider) DeviceIdType.ALLID.getProvider()).refresh(context, false);
            }
        }
    }

    public static void initCore(Context context) {
        initModules(context);
    }

    public static void initDelayed(Context context) {
        setupUserAgent(context);
    }

    /**
     * The ID refresh and cache trim run first, followed by preloading, the task manager, config
     * loading and monitors, in this fixed order on the background thread.
     */
    public static void initModules(Context context) {
        initAllId(context);
        initPrivacyTask(context);
        ResourcePreloader.init(context);
        TaskManager.getInstance().start();
        ConfigLoader.load();
        PreloadManager.getInstance().start();
        PerformanceMonitor.getInstance().start();
        AdUtils.checkPackageQueryPermission(context);
        InstallTimeReporter.loadInstallTimesFromConfig(context);
    }

    /**
     * Cache trimming runs only when AppInfoUtil.isCurrentPackage returns true for this context.
     */
    public static void initPrivacyTask(Context context) {
        if (AppInfoUtil.isCurrentPackage(context)) {
            new CacheCleaner().checkAndTrimCache();
        }
    }

    public static void initSdk(final Context context, JSONObject jSONObject) {
        // Must come first: registerLifecycle and the other steps read settings from ContextHolder.
        ContextHolder.getInstance().init(context, jSONObject);
        ReportManager.getInstance().init();
        registerLifecycle(context);
        ForegroundMonitor.getInstance().attach(context.getApplicationContext());
        AppContextInitializer.init(context);
        // The IMEI provider's value is the input to sampling.
        String imei = DeviceIdType.IMEI.getProvider().getValue(context);
        SamplingManager.getInstance().applySampling(imei);
        ExposureCache.init();
        CrashReporter.scheduleHandlerReinstall();
        // Runs off the caller thread; failures are swallowed so they never reach the host app.
        ThreadPools.defaultExecutor.submit(new Runnable() {
            public void run() {
                try {
                    SdkInitializer.initCore(context);
                } catch (Throwable t) {
                }
            }
        });
        ThreadUtils.runOnMainThread(new Runnable() {
            public void run() {
                // Returning false removes this idle handler after its single run, so initDelayed
                // executes once.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    public boolean queueIdle() {
                        try {
                            SdkInitializer.initDelayed(context);
                        } catch (Throwable t) {
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * With extended mode on and API 17 or higher, the WebView default user agent is stored and the
     * flag is cleared, so uploadDeviceInfo does not overwrite it. Example: extended mode on at API
     * 16 gives null, and the flag stays true, so the collector's user agent is used instead.
     */
    public static void setupUserAgent(Context context) {
        boolean isExtendedMode = SwitchConfig.isExtendedMode();
        String defaultUserAgent;
        if (isExtendedMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultUserAgent = WebSettings.getDefaultUserAgent(context);
        } else {
            defaultUserAgent = null;
        }
        if (!TextUtils.isEmpty(defaultUserAgent)) {
            ContextHolder.getInstance().getDeviceConfig().setUserAgent(defaultUserAgent);
            isExtendedMode = false;
        }
        uploadDeviceInfo(context, isExtendedMode);
        ApkManager.getInstance().start();
    }

    public static void uploadDeviceInfo(Context context, boolean z) {
        DeviceInfo deviceInfo;
        // The upload runs when z is true or the setting is 1 (its default); the collector's user
        // agent is applied only when z is true.
        if (z || ContextHolder.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 47), 1) == 1) {
            try {
                deviceInfo = new DeviceInfoCollector(context).collect();
                if (z) {
                    ContextHolder.getInstance().getDeviceConfig().setUserAgent(deviceInfo.getUserAgent());
                }
                deviceInfo.upload();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Activity lifecycle tracking is registered only when the setting (default 0) is non-zero and
     * the application context is an Application.
     */
    public static void registerLifecycle(Context context) {
        if (context != null
                && ContextHolder.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 112), 0) != 0
                && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        }
    }
}
