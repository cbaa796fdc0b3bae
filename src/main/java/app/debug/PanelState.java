package app.debug;

/** Whether the debug panel was unlocked with the day's code in this process. */
public final class PanelState {
    public static boolean unlocked;

    private PanelState() {
    }
}
