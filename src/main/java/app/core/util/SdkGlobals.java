/*
 * Holds process-wide SDK state in static fields: the application context, a lazily started
 * background Handler, a main-thread Handler, a uuid, and flags for enablement, debug mode and
 * readiness. init must run before getAppContext, getWorkHandler or getApplication, which throw
 * IllegalStateException while no context is stored. Changing the enabled or debug flag also sends
 * the new value out as a broadcast. Debug mode is additionally passed to AppLogger and
 * LandingPageSDK.
 */
package app.core.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import app.startup.tasks.InitTaskManager;
import app.analytics.broadcast.BroadcastSender;
import app.ad.device.DeviceInfo;

import java.util.UUID;

public final class SdkGlobals {

    public static Context appContext;
    public static Handler workHandler;
    public static Handler mainHandler;

    public static boolean sdkEnabled;
    public static boolean debugMode = false;
    public static String uuid;
    public static boolean ready = true;

    static {
        // Created at class load, so the main-thread handler is available even before init.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void init(Context context) {
        // Only the first context is kept, and later init calls cannot replace it. Contexts that
        // are not an Application go through DeviceInfo.getAppContext.
        if (appContext == null) {
            if (context instanceof Application) {
                appContext = context;
            } else {
                appContext = DeviceInfo.getAppContext(context);
            }
        }
        if (TextUtils.isEmpty(uuid)) {
            // Generated only while uuid is empty, so repeated init calls in one process keep the
            // same value.
            uuid = UUID.randomUUID().toString();
        }
        if (appContext instanceof Application) {
            // InitTaskManager.initAll runs on every init call while an Application is stored, not
            // only on the first.
            InitTaskManager.initAll((Application) appContext);
        }
    }

    public static Handler getWorkHandler() {
        ensureInitialized();
        if (workHandler == null) {
            // The outer null test skips locking once the handler exists. The inner test stops two
            // racing threads from each starting a HandlerThread.
            synchronized (SdkGlobals.class) {
                if (workHandler == null) {
                    HandlerThread thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 229) + appContext.getPackageName());
                    // A freshly built HandlerThread is not yet alive, so start runs here.
                    // getLooper then blocks until the thread's looper exists.
                    if (!thread.isAlive()) {
                        thread.start();
                    }
                    workHandler = new Handler(thread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void setReady(boolean ready) {
        SdkGlobals.ready = ready;
    }

    public static void setDebugMode(boolean debugMode) {
        SdkGlobals.debugMode = debugMode;
        AppLogger.setDebugEnabled(debugMode);
        BroadcastSender.sendSecondaryBroadcast(debugMode);
        LandingPageSDK.setDebugOn(debugMode);
    }

    public static Context getAppContext() {
        ensureInitialized();
        return appContext;
    }

    public static void ensureInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 123));
        }
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isSdkEnabled() {
        return sdkEnabled;
    }

    public static void setSdkEnabled(boolean sdkEnabled) {
        SdkGlobals.sdkEnabled = sdkEnabled;
        BroadcastSender.sendPrimaryBroadcast(sdkEnabled);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Application getApplication() {
        ensureInitialized();
        Context context = appContext;
        if (!(context instanceof Application)) {
            // When the stored context is not an Application, this falls back to
            // getApplicationContext, and the cast assumes that result is one.
            context = context.getApplicationContext();
        }
        return (Application) context;
    }

}
