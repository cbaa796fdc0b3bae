/* Stand-in for the ad SDK's combined-id provider (the SDK is not in this project): the Android id, read again on refresh. */
package com.qq.e.comm.plugin.deviceid.provider;

import android.content.Context;
import android.provider.Settings;

public class AllIdProvider extends IdProvider {
    private volatile String value;

    public void refresh(Context context, boolean force) {
        if (context != null && (force || value == null)) {
            value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    @Override
    public String getValue(Context context) {
        refresh(context, false);
        return value;
    }
}
