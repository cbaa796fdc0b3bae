/*
 * Result callback; AdManager calls onSuccess at once when the shown flag is already set.
 */
package app.ads.manager;

public interface AdCallback {
    void onSuccess();

    void onFailure();
}
