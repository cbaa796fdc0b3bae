/*
 * Reads three ids from app metadata through DeviceInfo.getMetaData. Each tries one key, then a
 * second key with StringTable.prefix prepended. The primary and tertiary ids fall back to a
 * constant when both lookups come back empty. The secondary id returns whatever the second lookup
 * gives. ConfigStore uses getTertiaryId to build its storage path.
 */
package ads.banner.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class IdResolver {
    public static String getPrimaryId(Context context) {
        String k = Base64DecryptUtils.decrypt(new byte[]{}, 5);
        String id = DeviceInfo.getMetaData(context, k);
        if (TextUtils.isEmpty(id)) {
            k = Base64DecryptUtils.decrypt(new byte[]{}, 86);
            id = DeviceInfo.getMetaData(context, withPrefix(k));
        }
        if (TextUtils.isEmpty(id)) {
            id = Base64DecryptUtils.decrypt(new byte[]{}, 102);
        }
        return id;
    }

    public static String getSecondaryId(Context context) {
        String k = HexDecryptUtils.decrypt(new byte[]{}, 202);
        String id = DeviceInfo.getMetaData(context, k);
        if (TextUtils.isEmpty(id)) {
            k = HexDecryptUtils.decrypt(new byte[]{}, 246);
            id = DeviceInfo.getMetaData(context, withPrefix(k));
        }
        return id;
    }

    public static String getTertiaryId(Context context) {
        String k = Base64DecryptUtils.decrypt(new byte[]{}, 154);
        String id = DeviceInfo.getMetaData(context, k);
        if (TextUtils.isEmpty(id)) {
            k = Base64DecryptUtils.decrypt(new byte[]{}, 138);
            id = DeviceInfo.getMetaData(context, withPrefix(k));
        }
        if (TextUtils.isEmpty(id)) {
            id = Base64DecryptUtils.decrypt(new byte[]{}, 24);
        }
        return id;
    }

    public static String withPrefix(String key) {
        // Reading StringTable.prefix runs StringTable's static initializer on first use.
        return StringTable.prefix + key;
    }

    // Base64 text of an id, as StringCodec encodes it
    public static String resolve(String encoded) {
        // Gives "" when Base64Util.decode returns null.
        return StringCodec.decodeString(encoded);
    }
}
