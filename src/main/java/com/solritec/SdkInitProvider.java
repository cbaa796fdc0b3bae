/*
 * Hooks into AdSdkBase with version 0 and two lifecycle hooks that each only log a fixed message,
 * using sdkKey as the tag.
 */
package com.solritec;

import android.app.Application;
import android.content.Context;

import com.adsdk.base.AdSdkBase;
import com.android.lib.string.decrypt.Base64DecryptUtils;

import ads.banner.tracking.LogUtils;

public class SdkInitProvider extends AdSdkBase {

    /**
     * Decoded once per instance, when the instance is created.
     */
    public String sdkKey = Base64DecryptUtils.decrypt(new byte[] {}, 233);

    @Override
    public int getSdkVersion() {
        return 0;
    }

    @Override
    public void onApplicationCreate(Application application) {
        LogUtils.logInfo(sdkKey, Base64DecryptUtils.decrypt(new byte[] {}, 174));
    }

    @Override
    public void initSdk(Application application, Context context) {
        LogUtils.logInfo(sdkKey, Base64DecryptUtils.decrypt(new byte[] {}, 1));
    }
}
