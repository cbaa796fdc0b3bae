/*
 * Fans the application's start-up and each activity's lifecycle out to the LifecycleCallbacks
 * services loaded from ModuleRegistry, then to the ad, pay and tracker managers. attachBaseContext
 * loads the service list, which onCreate and the activity callbacks loop over later, so it must
 * run first. onCreate initialises SdkGlobals, then the services, registers the activity hooks,
 * loads remote config, starts the managers and finally runs the SDK init hook.
 */
package com.jh.hdrqjh.mi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

import com.adsdk.base.AdSdkBase;
import com.solritec.SdkInitProvider;
import com.u.dispatch.TrackerDispatcher;

import app.core.util.SdkGlobals;
import sdk.core.base.common.module.ModuleRegistry;
import sdk.core.base.common.module.lifecycle.LifecycleCallbacks;

/**
 * The shell's Application: hands attachBaseContext, onCreate and the activities' life cycle on to the lifecycle
 * services of the service tables (sdk.core.LifecycleServiceImpl, which drives app.bootstrap.SdkManager) and to
 * each area's hooks (TrackerDispatcher hands on to its trackers, com.talmetec.AnalyticsBridge among them), then sets
 * up the SDK init hook (com.solritec.SdkInitProvider, an AdSdkBase).
 */
public class ShellApplication extends Application {

    private List<LifecycleCallbacks> lifecycleServices;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loaded once here; this same list, in the same order, receives every later call.
        lifecycleServices = ModuleRegistry.load().getServices(LifecycleCallbacks.class);
        for (LifecycleCallbacks service : lifecycleServices) {
            // Each service gets preInit and then onAppAttachBaseContext before the next service
            // gets either.
            service.preInit();
            service.onAppAttachBaseContext(this, base);
        }
        ad.manager.core.AdManager.getInstance().applicationAttachBaseContext(this, base);
        app.config2.PayManager.getInstance().applicationAttachBaseContext(this, base);
        TrackerDispatcher.getInstance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any service's onAppCreate, so whatever it sets up is already in place when
        // the services start.
        SdkGlobals.init(this);
        for (LifecycleCallbacks service : lifecycleServices) {
            service.onAppCreate(this);
            service.initWithContext(this);
        }
        // Only created, resumed, paused and destroyed reach the services; started, stopped and
        // save-state do nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                for (LifecycleCallbacks service : lifecycleServices) {
                    service.onActivityCreate(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                for (LifecycleCallbacks service : lifecycleServices) {
                    service.onActivityResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (LifecycleCallbacks service : lifecycleServices) {
                    service.onActivityPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (LifecycleCallbacks service : lifecycleServices) {
                    service.onActivityDestroy(activity);
                }
            }
        });
        // Remote config loads after the services and activity hooks are set up and before the ad,
        // pay and tracker managers get applicationOnCreate.
        app.remoteconfig.AppConfig.getInstance().loadConfig(this);
        ad.manager.core.AdManager.getInstance().applicationOnCreate(this);
        app.config2.PayManager.getInstance().applicationOnCreate(this);
        TrackerDispatcher.getInstance().applicationOnCreate(this);
        // The SDK init hook goes last: onApplicationCreate, then initSdk with the base context.
        AdSdkBase sdkInit = new SdkInitProvider();
        sdkInit.onApplicationCreate(this);
        sdkInit.initSdk(this, getBaseContext());
    }
}
