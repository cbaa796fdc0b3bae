package app.report.sender;

import java.util.HashMap;

import sdk.core.session.tracking.event.EventDispatcher;

/**
 * Sends the session layer's start report: at once when tracking is on, or waits for a caller otherwise.
 */
public class ReportSender {
    public static final String EVENT_SESSION_START = "session_start";
    public static ReportSender instance;
    public boolean reported;

    public static synchronized ReportSender getInstance() {
        if (instance == null) {
            instance = new ReportSender();
        }
        return instance;
    }

    public void initAndReport() {
        if (!reported && InitGate.getInstance().ready) {
            reported = true;
            EventDispatcher.getInstance().dispatchEvent(EVENT_SESSION_START, new HashMap<String, String>());
        }
    }

    public void initWithCallback() {
        reported = false;
    }
}
