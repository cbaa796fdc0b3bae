package com.qq.ads.comm.plugin.util;

import android.content.Context;

/** Keeps the application context for the utility layer. */
public class AppContextInitializer {
    public static volatile Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
