/*
 * Stand-in for the ad SDK's device-id types (the SDK is not in this project). IMEI is not readable by an app on
 * current Android, so its provider gives null.
 */
package com.qq.e.comm.plugin.deviceid;

import android.content.Context;
import android.provider.Settings;

import com.qq.e.comm.plugin.deviceid.provider.AllIdProvider;
import com.qq.e.comm.plugin.deviceid.provider.IdProvider;

public enum DeviceIdType {
    ALLID(new AllIdProvider()),
    IMEI(new IdProvider() {
        @Override
        public String getValue(Context context) {
            return null;
        }
    }),
    ANDROIDID(new IdProvider() {
        @Override
        public String getValue(Context context) {
            return context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    });

    private final IdProvider provider;

    DeviceIdType(IdProvider provider) {
        this.provider = provider;
    }

    public IdProvider getProvider() {
        return provider;
    }

    public String getId(Context context) {
        return provider.getValue(context);
    }
}
