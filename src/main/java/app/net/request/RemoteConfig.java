package app.net.request;

/**
 * Settings the server gives the app's consent and health-advice screens: the age-rating type (1, 2, 3; 0 none)
 * and the extra text shown with it. Nothing here fetches them: they keep their defaults until set.
 */
public class RemoteConfig {
    public static RemoteConfig instance;
    public int type;
    public String extraParam = "";

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public int getType() {
        return type;
    }

    public String getExtraParam() {
        return extraParam;
    }
}
