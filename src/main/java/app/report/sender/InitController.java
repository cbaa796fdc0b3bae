package app.report.sender;

/** Marks that the session layer started without reporting (tracking off). */
public class InitController {
    public static InitController instance;
    public boolean started;

    public static synchronized InitController getInstance() {
        if (instance == null) {
            instance = new InitController();
        }
        return instance;
    }

    public void start() {
        started = true;
        InitGate.getInstance().ready = false;
    }
}
