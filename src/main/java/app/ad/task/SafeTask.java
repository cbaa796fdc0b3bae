package app.ad.task;

import app.core.util.AppLogger;

// A Runnable whose failure is logged (under its tag and name) instead of reaching the thread
public abstract class SafeTask implements Runnable {
    private final String tag;
    private final String name;

    public SafeTask(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public abstract void execute() throws Exception;

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable e) {
            AppLogger.logError(tag, name, e);
        }
    }
}
