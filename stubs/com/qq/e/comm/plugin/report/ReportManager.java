/* Stand-in for the ad SDK's report manager (the SDK and its report server are not in this project). */
package com.qq.e.comm.plugin.report;

public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private volatile boolean started;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        started = true;
    }
}
