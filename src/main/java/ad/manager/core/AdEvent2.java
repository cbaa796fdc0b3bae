package ad.manager.core;

/** The ad source settings handed to a platform adapter at start; the config's first value is the SDK app id. */
public class AdEvent2 {
    private final String adConfig;

    public AdEvent2(String adConfig) {
        this.adConfig = adConfig;
    }

    public String getAdConfig() {
        return adConfig;
    }
}
