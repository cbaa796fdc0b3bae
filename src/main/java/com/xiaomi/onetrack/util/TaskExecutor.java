package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.database2.LoggingWorkerThread;

/**
 * Runs the pipeline's background tasks on their own worker thread. Not on BackgroundExecutor: ConfigManager.load
 * waits on that thread for tasks sent from here.
 */
public class TaskExecutor {

    public static void execute(Runnable task) {
        LoggingWorkerThread.post(task);
    }

    public static void submit(Runnable task) {
        LoggingWorkerThread.post(task);
    }
}
