/*
 * Queueable task that writes its one tag and message through LocalLogStore.writeLog when run.
 */
package com.xiaomi.onetrack.database2;

public final class LogWriteTask implements Runnable {
    public final String tag;
    public final String message;

    public LogWriteTask(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        LocalLogStore.writeLog(tag, message);
    }
}
