package app.report.sender;

/** Opens once the session layer may report (tracking started). */
public class InitGate {
    public static InitGate instance;
    public boolean ready;

    public static synchronized InitGate getInstance() {
        if (instance == null) {
            instance = new InitGate();
        }
        return instance;
    }

    public void onReady() {
        ready = true;
    }
}
