/*
 * Called by CancelableTask after it cancels its own schedule.
 */
package app.signing;

public interface CancelCallback {
    void onCancel();
}
