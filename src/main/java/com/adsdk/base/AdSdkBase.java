package com.adsdk.base;

import android.app.Application;
import android.content.Context;

/** Base of an SDK that the app sets up when it starts. */
public abstract class AdSdkBase {
    public abstract int getSdkVersion();

    public abstract void onApplicationCreate(Application application);

    public abstract void initSdk(Application application, Context context);
}
