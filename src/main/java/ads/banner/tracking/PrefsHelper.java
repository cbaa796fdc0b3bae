/*
 * Static access to one SharedPreferences file opened by init. Every other method reads the prefs
 * field, so calling one before init throws NullPointerException. Scalar values live under
 * folder+key names and are written with commit, which blocks until stored. String sets and maps
 * use the raw key and apply, which writes in the background. Maps are stored as a JSON string and
 * read back as nested HashMaps by getNestedMap with parseStringMap.
 */
package ads.banner.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsHelper {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Only the first call opens the file; later calls keep it whatever context they pass.
        if (prefs == null) {
            prefs = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 107), Context.MODE_PRIVATE);
        }
    }

    public static void setInt(String folder, String key, int value) {
        prefs.edit().putInt(key(folder, key), value).commit();
    }

    public static int getInt(String folder, String key, int defValue) {
        return prefs.getInt(key(folder, key), defValue);
    }

    public static void setLong(String folder, String key, long value) {
        prefs.edit().putLong(key(folder, key), value).commit();
    }

    public static long getLong(String folder, String key, long defValue) {
        return prefs.getLong(key(folder, key), defValue);
    }

    public static void setBoolean(String folder, String key, boolean value) {
        prefs.edit().putBoolean(key(folder, key), value).commit();
    }

    public static void setString(String folder, String key, String value) {
        prefs.edit().putString(key(folder, key), value).commit();
    }

    public static boolean getBoolean(String folder, String key, boolean defValue) {
        return prefs.getBoolean(key(folder, key), defValue);
    }

    public static String getString(String folder, String key, String defValue) {
        return prefs.getString(key(folder, key), defValue);
    }

    public static Set<String> getStringSet(String key, Set<String> defValue) {
        return prefs.getStringSet(key, defValue);
    }


    public static boolean contains(String folder, String key) {
        return prefs.contains(key(folder, key));
    }

    public static String key(String folder, String key) {
        // Plain concatenation with no separator: ("ab", "c") and ("a", "bc") both map to "abc".
        return folder + key;
    }

    public static void setStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }


    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // If the map can't be turned into JSON the editor stays empty, and apply then writes
            // nothing new.
            editor.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }


    public static HashMap<String, String> parseStringMap(String jsonObjectStr) {
        // Input that isn't a JSON object yields an empty map, and an error midway returns the
        // entries read so far.
        HashMap<String, String> retMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            Iterator<String> keyIterator = jsonObject.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                retMap.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retMap;
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String json = prefs.getString(key, "");
        HashMap<String, HashMap<String, String>> retMap = null;
        // A missing or empty entry returns null rather than an empty map, so callers must check
        // for null.
        if (json.length() > 0) {
            retMap = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keyIterator = jsonObject.keys();
                while (keyIterator.hasNext()) {
                    String tempKey = keyIterator.next();
                    String value = jsonObject.getString(tempKey);
                    // Each outer value must itself be JSON object text. One that isn't becomes an
                    // empty inner map instead of stopping the loop.
                    retMap.put(tempKey, parseStringMap(value));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return retMap;
    }
}
