/*
 * Queues Runnables from any thread and drains them in FIFO order, but only while the running flag
 * is set.
 */
package com.qq.ads.comm.plugin.util;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Pending tasks, run in order by RunTask. */
public class TaskRunner {
    static final ConcurrentLinkedQueue<Runnable> PENDING = new ConcurrentLinkedQueue<>();
    static volatile boolean running;

    public static void add(Runnable task) {
        if (task != null) {
            PENDING.add(task);
        }
    }

    public static void setRunning(boolean value) {
        running = value;
    }

    public static void runTasks() {
        Runnable task;
        // Clearing running stops the loop between tasks and leaves the rest queued. A throwing
        // task is logged and the loop moves on to the next one.
        while (running && (task = PENDING.poll()) != null) {
            try {
                task.run();
            } catch (Throwable t) {
                AdLog.log("task failed", t);
            }
        }
    }
}
