package app.task;

// A unit of background work: run() does doWork()
public abstract class BaseTask implements Runnable {

    public abstract void doWork();

    @Override
    public void run() {
        doWork();
    }
}
