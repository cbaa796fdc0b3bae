/*
 * Holds an appId and an appKey set by setters; toString prints both, so logging an entry shows the
 * key in plain text.
 */
package app.bridge;

/** The signed-in account: its id and name. */
public class ConfigEntry {
    private String appId;
    private String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        return "ConfigEntry{appId=" + appId + ", appKey=" + appKey + "}";
    }
}
