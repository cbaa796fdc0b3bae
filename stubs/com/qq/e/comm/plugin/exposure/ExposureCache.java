/* Stand-in for the ad SDK's cache of exposed ads (the SDK is not in this project), keyed by the ad's limits. */
package com.qq.e.comm.plugin.exposure;

import com.qq.e.comm.plugin.ad.AdLimits;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExposureCache {
    private static volatile ExposureCache instance;
    private final Map<AdLimits, Long> exposed = new ConcurrentHashMap<>();

    public static void init() {
        getInstance();
    }

    public static ExposureCache getInstance() {
        if (instance == null) {
            synchronized (ExposureCache.class) {
                if (instance == null) {
                    instance = new ExposureCache();
                }
            }
        }
        return instance;
    }

    public void put(AdLimits limits) {
        exposed.put(limits, System.currentTimeMillis());
    }

    public Long get(AdLimits limits) {
        return limits == null ? null : exposed.get(limits);
    }
}
