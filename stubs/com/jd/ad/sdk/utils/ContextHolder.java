// Stand-in for the JD ad SDK's context holder (outside code): the application context the SDK was started with.
package com.jd.ad.sdk.utils;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void setContext(Context value) {
        context = value == null ? null : value.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
