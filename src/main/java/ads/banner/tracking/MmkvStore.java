/*
 * Static wrapper around a single MMKV store, opened by mmkvId with mode 2 through MMKV.mmkvWithID
 * on each accessor call. MMKV must be initialized before mmkvWithID is used, so init should run
 * first. init sets MMKV up when no root directory exists and runs the legacy migration once per
 * process. It also calls UsageTimer.init on every call, since that call sits outside the
 * initialized guard.
 */
package ads.banner.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

public final class MmkvStore {
    private static final String mmkvId;
    private static boolean initialized;
    
    static {
        byte[] isrSocket = {};
        // Computed once at class load; every accessor opens the store under this id.
        mmkvId = new String(xorDecode(isrSocket, 29));
    }
    
    /**
     * Walks from the last index down. Each byte is XORed with the byte before it, which is still
     * unmodified because of the backward walk, and the first byte is XORed with ptyPacket. For {5,
     * 3} with key 1: index 1 becomes 3^5 = 6, then index 0 becomes 5^1 = 4, giving {4, 6}. The
     * array is changed in place.
     */
    private static byte[] xorDecode(byte[] buffer, Integer ptyPacket) {
        for (int i = buffer.length - 1; i >= 0; i--) {
            buffer[i] ^= i > 0 ? buffer[i-1] : ptyPacket;
        }
        return buffer;
    }
    
    private MmkvStore() {
    }

    public static void init(Context context) {
        if (!initialized) {
            String mmkvRoot = MMKV.getRootDir();
            if (TextUtils.isEmpty(mmkvRoot)) {
                MMKV.initialize(context);
            }
            migrateLegacyPrefs(context);
        }
        UsageTimer.getInstance().init();
        initialized = true;
    }

    // One-time import of values kept in the default MMKV instance or in legacy SharedPreferences
    private static void migrateLegacyPrefs(Context context) {
        String curKey = Base64DecryptUtils.decrypt(new byte[]{}, 104);
        int currentValue = getInt(curKey,0);
        String key = HexDecryptUtils.decrypt(new byte[]{}, 92);
        // Migration runs only while the counter read here is 0 and the done flag is false. Writing
        // the flag at the end makes later calls skip it.
        if (currentValue == 0 && !getBoolean(key,false)) {
            String oldKey = Base64DecryptUtils.decrypt(new byte[]{}, 194);
            int legacyValue = MMKV.defaultMMKV().getInt(oldKey,0);
            // When the first legacy int is zero, a second legacy key is read and the
            // SharedPreferences import is skipped. When it is nonzero, the named preferences (mode
            // 0, private) are copied into this store and that value is kept.
            if (legacyValue == 0) {
                String olderKey = HexDecryptUtils.decrypt(new byte[]{}, 89);
                legacyValue = MMKV.defaultMMKV().getInt(olderKey,0);
            } else {
                String prefName = HexDecryptUtils.decrypt(new byte[]{}, 93);
                SharedPreferences prefs = context.getSharedPreferences(prefName,0);
                MMKV mmkv = getMMKV();
                mmkv.importFromSharedPreferences(prefs);
            }
            // The carried-over value is written under a key produced separately from the one read
            // at the start.
            curKey = Base64DecryptUtils.decrypt(new byte[]{}, 9);
            putInt(curKey,legacyValue);
            putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 3),true);
        }
    }

    public static MMKV getMMKV() {
        int mode = 2;
        return MMKV.mmkvWithID(mmkvId, mode);
    }

    public static void clear() {
        // clearAll also erases the migration flag and counter, so the next process to call init
        // runs the migration again.
        MMKV mmkv = getMMKV();
        mmkv.clearAll();
    }

    public static void remove(String key) {
        MMKV mmkv = getMMKV();
        mmkv.remove(key);
    }

    public static boolean contains(String key) {
        MMKV mmkv = getMMKV();
        return mmkv.contains(key);
    }

    public static float getFloat(String key, float defaultValue) {
        MMKV mmkv = getMMKV();
        return mmkv.getFloat(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        MMKV mmkv = getMMKV();
        mmkv.putFloat(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        MMKV mmkv = getMMKV();
        return mmkv.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        MMKV mmkv = getMMKV();
        mmkv.putBoolean(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        MMKV mmkv = getMMKV();
        return mmkv.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        MMKV mmkv = getMMKV();
        mmkv.putInt(key, value);
    }

    public static String getString(String key, String defaultValue) {
        MMKV mmkv = getMMKV();
        return mmkv.getString(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        MMKV mmkv = getMMKV();
        return mmkv.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        MMKV mmkv = getMMKV();
        mmkv.putLong(key, value);
    }

    public static void putString(String key, String value) {
        MMKV mmkv = getMMKV();
        mmkv.putString(key, value);
    }
}
