package app.tracking;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the open popups and tells them when the app moves to or from the background.
 */
public class Registry {

    public static final Registry instance = new Registry();
    public final List<PopupContract> popups = new ArrayList<>();

    public static Registry getInstance() {
        return instance;
    }

    public synchronized void register(PopupContract popup) {
        if (popup != null && !popups.contains(popup)) {
            popups.add(popup);
        }
    }

    public void notifyBackground(boolean inBackground) {
        List<PopupContract> copy;
        synchronized (this) {
            copy = new ArrayList<>(popups);
        }
        for (PopupContract popup : copy) {
            popup.dismissIf(inBackground);
        }
    }
}
