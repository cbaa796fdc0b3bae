package app.stat;

import java.util.HashMap;

/**
 * What a sign-in or social agent hands back: named values (app key, user fields), copied out on request.
 */
public class SdkSettings {
    public static final String KEY_APP_KEY = "appKey";
    public final HashMap<String, String> values = new HashMap<>();

    public void applyExtras(HashMap<String, String> target) {
        target.putAll(values);
    }

    public String getAppKey() {
        return values.get(KEY_APP_KEY);
    }
}
