package com.encoder;

import android.content.Context;

import ads.banner.tracking.DeviceInfo;
import app.bootstrap.SdkManager;

/**
 * The app's build parameters: the application's manifest meta-data, "" where a parameter is not set.
 * com.config, com.encoding and com.params name the same class.
 */
public class ParamEncoder {

    public static String getParam(String name) {
        Context context = SdkManager.getSharedInstance().getContext();
        return context == null ? "" : DeviceInfo.getMetaData(context, name);
    }

    public static String encode(String name) {
        return getParam(name);
    }
}
