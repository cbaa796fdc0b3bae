/*
 * Reads a key from an org.json object with a caller-supplied fallback. The fallback is returned
 * both when the key is absent and when its value can't be read as the requested type. A null
 * jsonObject throws.
 */
package ads.banner.tracking;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static String optString(JSONObject jsonObject, String key, String opt) {
        if (jsonObject.has(key)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return opt;
    }

    public static int optInt(JSONObject jsonObject, String key, int defValue) {
        if (jsonObject.has(key)) {
            try {
                return jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }
}
