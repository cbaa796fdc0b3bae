package app.bridge;

/** Holds the account that signed in last. */
public class Bridge {
    private static final Bridge INSTANCE = new Bridge();

    private volatile ConfigEntry entry;

    public static Bridge getInstance() {
        return INSTANCE;
    }

    public void attach(ConfigEntry entry) {
        this.entry = entry;
    }
}
