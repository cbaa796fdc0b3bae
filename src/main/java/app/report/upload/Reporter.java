package app.report.upload;

import app.callback.result.ResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the ID service's reported total, its mode and the callbacks registered for its results. */
public class Reporter {
    private static final Reporter INSTANCE = new Reporter();

    public int reportedTotal;
    private int mode;
    private final List<ResultCallback> callbacks = new CopyOnWriteArrayList<>();

    public static Reporter getInstance() {
        return INSTANCE;
    }

    public void registerCallback(ResultCallback callback) {
        callbacks.add(callback);
    }

    /** Sets the mode; a callback given with it is registered too. */
    public void setMode(int mode, ResultCallback callback) {
        this.mode = mode;
        if (callback != null) {
            registerCallback(callback);
        }
    }

    public int getMode() {
        return mode;
    }
}
