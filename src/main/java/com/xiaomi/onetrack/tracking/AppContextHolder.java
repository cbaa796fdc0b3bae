/*
 * Static store of the context and channel that the rest of the pipeline reads. Until init runs,
 * the context is null, getPackageName gives "", and the version getters give "" and 0.
 */
package com.xiaomi.onetrack.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;

/** The application context and the app's facts, set once by OneTrack.createInstance. */
public class AppContextHolder {
    private static volatile Context context;
    private static volatile String channel = "";

    public static void init(Context ctx, String appChannel) {
        // Prefers the application context, so that an Activity passed in is not kept alive by this
        // static field.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        channel = appChannel == null ? "" : appChannel;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    private static PackageInfo packageInfo() {
        try {
            // Any exception, including a null context or a missing package, gives null, and the
            // getters turn null into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        // The long version code is cast to int, which keeps its low 32 bits: 4294967301 becomes 5.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public static String getChannel() {
        return channel;
    }

    // the client header of upload requests: which app, at which version
    public static String getClientHeader() {
        return getPackageName() + "/" + getAppVersion();
    }
}
