/* Stand-in for the ad SDK's performance monitor (the SDK is not in this project). */
package com.qq.e.comm.plugin.monitor;

public class PerformanceMonitor {
    private static final PerformanceMonitor INSTANCE = new PerformanceMonitor();
    private volatile long startTime;

    public static PerformanceMonitor getInstance() {
        return INSTANCE;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }
}
