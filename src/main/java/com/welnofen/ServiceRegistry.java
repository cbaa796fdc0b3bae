/*
 * Holds a static table from an API interface class to a SparseArray of proxy objects, filled once
 * when the class loads. It maps ServiceApi to a ServiceApiProxy at key 0. getProxies hands back
 * the same shared map.
 */
package com.welnofen;

import android.util.SparseArray;

import sdk.core.common.utils.registry.api.ServiceApi;
import sdk.core.common.utils.registry.ProxyRegistry;
import sdk.core.service.proxy.ServiceApiProxy;

import java.util.HashMap;

public final class ServiceRegistry implements ProxyRegistry {
    /**
     * A single map shared by every instance; callers of getProxies can change it.
     */
    public static final HashMap<Class, SparseArray<Object>> registry = new HashMap();

    @Override
    public HashMap<Class, SparseArray<Object>> getProxies() {
        return registry;
    }

    static {
        // Index 0 is the only key stored for ServiceApi.
        SparseArray<Object> apiProxies_0 = new SparseArray<>();
        apiProxies_0.put(0, new ServiceApiProxy());
        registry.put(ServiceApi.class, apiProxies_0);
    }
}
