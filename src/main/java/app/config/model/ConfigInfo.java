package app.config.model;

/** One unshipped order as the order store lists it. */
public class ConfigInfo {
    private final String token;
    private final String appName;
    private final String channel;
    private final String region;
    private final String packageName;
    private final String versionName;
    private final String dataKey;

    public ConfigInfo(String token, String appName, String channel, String region, String packageName,
                      String versionName, String dataKey) {
        this.token = token;
        this.appName = appName;
        this.channel = channel;
        this.region = region;
        this.packageName = packageName;
        this.versionName = versionName;
        this.dataKey = dataKey;
    }

    /** The trade id. */
    public String getToken() {
        return token;
    }

    /** The product name. */
    public String getAppName() {
        return appName;
    }

    /** The channel number. */
    public String getChannel() {
        return channel;
    }

    /** The fee-point index. */
    public String getRegion() {
        return region;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The price in fen. */
    public String getVersionName() {
        return versionName;
    }

    /** The game's own order text. */
    public String getDataKey() {
        return dataKey;
    }
}
