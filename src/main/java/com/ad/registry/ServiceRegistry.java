/*
 * Supplies a fixed service map to whatever reads ModuleProvider. The map is built once in the
 * static initializer and has a single entry: the LifecycleCallbacks class maps to a SparseArray
 * holding one LifecycleServiceImpl at key 0.
 */
package com.ad.registry;

import android.util.SparseArray;

import sdk.core.base.common.module.lifecycle.LifecycleCallbacks;
import app.sdk.core.base.service.ModuleProvider;
import sdk.core.LifecycleServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ModuleProvider {

    public static final HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<>();
        final SparseArray<Object> map = new SparseArray<>();
        map.put(0, new LifecycleServiceImpl());
        services.put(LifecycleCallbacks.class, map);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        // Returns the static map itself rather than a copy, so any change a caller makes is seen
        // by every later caller.
        return services;
    }
}
