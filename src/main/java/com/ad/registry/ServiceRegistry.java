package com.ad.registry;

import android.util.SparseArray;

import sdk.ads.common.base.service.api.LifecycleCallbacks2;
import sdk.ads.common.base.service.ServiceProvider;
import app.lifecycle.LifecycleService;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {

    public static final HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<>();
        final SparseArray<Object> map = new SparseArray<>();
        map.put(0, new LifecycleService());
        services.put(LifecycleCallbacks2.class, map);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
