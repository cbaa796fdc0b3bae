/* Stand-in for the ad SDK's service locator (the SDK is not in this project): one service object per tag and type. */
package com.qq.e.comm.plugin.a0.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocator {
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> T getService(Object tag, Class<T> type) {
        String key = System.identityHashCode(tag) + "/" + type.getName();
        Object service = SERVICES.get(key);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            SERVICES.put(key, service);
        }
        return type.cast(service);
    }
}
