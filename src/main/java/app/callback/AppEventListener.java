package app.callback;

/** Listener that ConfigManager registers with the tracking module (it declares no callbacks). */
public interface AppEventListener {
}
