package app.callback.result;

/** A callback that the id-card service registers for its results. */
public interface ResultCallback {
}
