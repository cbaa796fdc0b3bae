/*
 * Persists and reads one string through a shared PrefsStore. getValue returns an empty string when
 * nothing is stored under its key.
 */
package app.device;

import app.core.util.PrefsStore;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class SettingsStore {

    public static PrefsStore store = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 69));

    public static void saveValue(String uniqueValue) {
        store.putString(HexDecryptUtils.decrypt(new byte[]{}, 6), uniqueValue);
    }

    public static String getValue() {
        return store.getString(HexDecryptUtils.decrypt(new byte[]{}, 200), "");
    }
}
