/*
 * Takes one log message per call, as a string.
 */
package app.stat;

public interface LogCallback {
    void onLog(String message);
}
