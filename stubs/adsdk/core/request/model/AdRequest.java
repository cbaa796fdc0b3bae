/*
 * Stand-in for the ad SDK's request settings (outside code): one instance with the SDK's debug flag, off.
 */
package adsdk.core.request.model;

public final class AdRequest {
    private static final AdRequest INSTANCE = new AdRequest();
    public boolean debug = false;

    public static AdRequest getInstance() {
        return INSTANCE;
    }
}
