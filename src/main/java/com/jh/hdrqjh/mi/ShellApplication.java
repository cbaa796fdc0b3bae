package com.jh.hdrqjh.mi;

import android.app.Application;
import android.content.Context;

import app.bootstrap.SdkManager;
import app.core.util.SdkGlobals;

/**
 * The shell's Application: hands attachBaseContext and onCreate on to each area's lifecycle hooks.
 * A line marked [area] is that area's call site, ready for when its class compiles.
 */
public class ShellApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkManager.getSharedInstance().applicationAttachBaseContext(this, base);
        // [pay] app.config2.PayManager.getInstance().applicationAttachBaseContext(this, base);
        // [mediation] ad.manager.core.AdManager.getInstance2().applicationAttachBaseContext(this, base);
        // [analytics] com.u.dispatch.TrackerDispatcher.getInstance().applicationAttachBaseContext(this, base);
        // [analytics] com.talmetec.AnalyticsBridge: applicationAttachBaseContext(this) joins here.
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.getSharedInstance().applicationOnCreate(this);
        SdkGlobals.init(this);
        // [pay] app.config2.PayManager.getInstance().applicationOnCreate(this);
        // [mediation] ad.manager.core.AdManager.getInstance2().applicationOnCreate(this);
        // [analytics] com.u.dispatch.TrackerDispatcher.getInstance().applicationOnCreate(this);
        // [analytics] com.talmetec.AnalyticsBridge: applicationOnCreate(this) joins here.
    }
}
