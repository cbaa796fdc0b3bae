/*
 * Maps small integer codes to keys in MmkvStore and reads or writes values under them. Codes 23
 * and 12 hold ints. Codes 19 to 22, 24 and 25 hold byte arrays, which are stored as strings and
 * passed through az when written and when read. Each key comes from a Base64DecryptUtils or
 * HexDecryptUtils call chosen per code, and the getter and setter for the same code make separate
 * calls. Unknown codes read as 0 or an empty array, and writes to them are ignored.
 */
package app.tracking.prefs;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import ads.banner.tracking.MmkvStore;

public final class PreferenceStore {

    /**
     * Does nothing, and no other method here depends on it being called.
     */
    public static void initialize(Context context) {
        // no-op
    }

    /**
     * For example, getIntByKey(23) returns the stored int, or 0 when the entry is absent or the
     * read throws, while getIntByKey(5) returns 0 without touching storage.
     */
    public static int getIntByKey(int keyCode) {
        switch (keyCode) {
            case 23:
                try {
                    String k = Base64DecryptUtils.decrypt(new byte[]{}, 58);
                    return MmkvStore.getInt(k, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            case 12:
                try {
                    String k = Base64DecryptUtils.decrypt(new byte[]{}, 156);
                    return MmkvStore.getInt(k, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            default:
                return 0;
        }
    }

    /**
     * Codes other than 23 and 12 match no case and write nothing. Unlike the getter, this method
     * does not catch exceptions from the key call or the write.
     */
    public static void putIntByKey(int keyCode, int value) {
        switch (keyCode) {
            case 23:
                MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 82), value);
                break;
            case 12:
                MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 176), value);
                break;
        }
    }

    public static byte[] getBytesByKey(int keyCode) {
        String k;
        switch (keyCode) {
            case 19:
                k = Base64DecryptUtils.decrypt(new byte[]{}, 193);
                break;
            case 20:
                k = HexDecryptUtils.decrypt(new byte[]{}, 6);
                break;
            case 21:
                k = HexDecryptUtils.decrypt(new byte[]{}, 190);
                break;
            case 22:
                k = HexDecryptUtils.decrypt(new byte[]{}, 148);
                break;
            case 24:
                k = HexDecryptUtils.decrypt(new byte[]{}, 30);
                break;
            case 25:
                k = Base64DecryptUtils.decrypt(new byte[]{}, 213);
                break;
            default:
                // An unrecognised code yields a zero-length array without reading storage.
                return "".getBytes();
        }
        // A missing entry is read as an empty string before it is handed to az.
        return az.ii1111ii(MmkvStore.getString(k, ""));
    }

    public static void storeBytes(int keyCode, byte[] value) {
        String k;
        switch (keyCode) {
            case 19:
                k = HexDecryptUtils.decrypt(new byte[]{}, 104);
                break;
            case 20:
                k = HexDecryptUtils.decrypt(new byte[]{}, 119);
                break;
            case 21:
                k = Base64DecryptUtils.decrypt(new byte[]{}, 11);
                break;
            case 22:
                k = Base64DecryptUtils.decrypt(new byte[]{}, 236);
                break;
            case 24:
                k = HexDecryptUtils.decrypt(new byte[]{}, 239);
                break;
            case 25:
                k = Base64DecryptUtils.decrypt(new byte[]{}, 100);
                break;
            default:
                // An unknown code returns before any write, so nothing is stored.
                return;
        }
        // The array is passed through az into a string before storage, and getBytesByKey passes
        // the stored string through az on the way out.
        MmkvStore.putString(k, az.iii1IiI(value));
    }

}
