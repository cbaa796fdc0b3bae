/* Stand-in for the ad SDK's device-id provider (the SDK is not in this project). */
package com.qq.e.comm.plugin.deviceid.provider;

import android.content.Context;

public abstract class IdProvider {
    public abstract String getValue(Context context);
}
