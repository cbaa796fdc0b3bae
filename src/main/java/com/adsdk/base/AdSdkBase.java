/*
 * Abstract contract for SDK wrappers, which supply initialization, an application-create hook and
 * a version number. The public flag starts false and is read through a final accessor.
 */
package com.adsdk.base;

import android.app.Application;
import android.content.Context;

public abstract class AdSdkBase {

    public boolean isInitialized = false;

    public abstract void initSdk(Application application, Context context);

    public abstract void onApplicationCreate(Application application);

    public abstract int getSdkVersion();

    public final boolean isInitialized() {
        return isInitialized;
    }
}
