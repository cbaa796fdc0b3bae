package com.seltalor;

import android.util.SparseArray;

import app.sdk.core.base.service.ModuleProvider;
import app.sdk.core.base.service.stat.StatService;
import app.stat.StatServiceImpl;

import java.util.HashMap;

public final class ModuleRegistry implements ModuleProvider {

    public static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        // Implementations are keyed by service interface, then by index.
        SparseArray<Object> services = new SparseArray<>();
        services.put(0, new StatServiceImpl());
        registry.put(StatService.class, services);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return registry;
    }
}
