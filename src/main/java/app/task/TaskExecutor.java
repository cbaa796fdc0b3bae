package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs background work (image decoding, HTTP fetches) off the main thread
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void post(Runnable runnable) {
        execute(runnable);
    }
}
