/* Stand-in for the ad SDK's task manager (the SDK is not in this project). */
package com.qq.e.comm.plugin.task;

public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private volatile boolean started;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }
}
