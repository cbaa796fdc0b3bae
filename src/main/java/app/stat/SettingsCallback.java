/*
 * Receives the SdkSettings once they can be read.
 */
package app.stat;

public interface SettingsCallback {
    void onSettingsReady(SdkSettings settings);
}
