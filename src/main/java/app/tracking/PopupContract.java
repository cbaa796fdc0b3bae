package app.tracking;

/**
 * A popup that goes away when the app moves to the background.
 */
public interface PopupContract {
    void dismissIf(boolean inBackground);
}
