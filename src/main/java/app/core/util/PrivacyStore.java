/*
 * Persists a privacy-agreement flag as a string in a PrefsStore and answers agreement queries from
 * it. The store is created lazily by whichever of the setter or the getter runs first.
 */
package app.core.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class PrivacyStore {

    public static PrefsStore prefs;

    public static boolean isPrivacyAgreed(boolean defaultValue) {
        // A true argument returns at once without touching storage; only false consults the stored
        // value.
        if (defaultValue) {
            return true;
        }
        return hasStoredAgreement();
    }

    public static void setPrivacyAgreed(boolean agreed) {
        if (prefs == null) {
            // The store is created only while prefs is still null, so the first call fixes which
            // store name is used from then on.
            prefs = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 47));
        }
        prefs.putString(
                Base64DecryptUtils.decrypt(new byte[]{}, 121),
                agreed ? Base64DecryptUtils.decrypt(new byte[]{}, 190) : Base64DecryptUtils.decrypt(new byte[]{}, 129)
        );
    }

    public static boolean hasStoredAgreement() {
        if (prefs == null) {
            prefs = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{}, 125));
        }
        String saved = prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 79));
        // A stored value equal to this one decrypted string counts as agreed; any other value
        // counts as not agreed.
        return TextUtils.equals(saved, HexDecryptUtils.decrypt(new byte[]{}, 175));
    }
}
