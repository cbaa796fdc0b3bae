// Stand-in for the ad SDK's proxy to the system ad service's shared disk cache (outside code). That system service
// does not exist here, so both calls answer with the "service unavailable" code.
package com.miui.zeus.mimo.sdk.server.cache;

import android.app.Application;

public class MsaDiskLruCacheProxyService {
    public static final int SERVICE_UNAVAILABLE = -1;

    public MsaDiskLruCacheProxyService(Application application) {
    }

    // hands a cached file to the shared cache
    public int a(String path) {
        return SERVICE_UNAVAILABLE;
    }

    // takes a file back from the shared cache
    public int b(String path) {
        return SERVICE_UNAVAILABLE;
    }
}
