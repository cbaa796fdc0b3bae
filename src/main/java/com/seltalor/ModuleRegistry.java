/*
 * Registers one implementation each for StatService and IdCardService, both at index 0, and hands
 * the whole map to callers through getServices.
 */
package com.seltalor;

import android.util.SparseArray;

import app.sdk.core.base.service.ModuleProvider;
import app.sdk.core.base.service.stat.StatService;
import app.messaging.service.IdCardService;
import app.report.upload.IdCardServiceImpl;
import app.stat.StatServiceImpl;

import java.util.HashMap;

public final class ModuleRegistry implements ModuleProvider {

    /**
     * Built once when the class loads. getServices returns this same public, mutable map, so a
     * change made by any caller is seen by every other caller.
     */
    public static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        // Implementations are keyed by service interface, then by index.
        SparseArray<Object> services = new SparseArray<>();
        services.put(0, new StatServiceImpl());
        registry.put(StatService.class, services);
        SparseArray<Object> idCardServices = new SparseArray<>();
        idCardServices.put(0, new IdCardServiceImpl());
        registry.put(IdCardService.class, idCardServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return registry;
    }
}
