/*
 * Lazily created singleton holding a public startTime that stays 0 until a caller sets it.
 */
package app.util.timer;

public class SessionTimer {

    public long startTime = 0L;
    
    public static SessionTimer instance;
    
    public static SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

}
