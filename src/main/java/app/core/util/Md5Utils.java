/*
 * Computes hex digests of byte arrays or strings. The MessageDigest algorithm name and the format
 * pattern both come from HexDecryptUtils at call time. A failure in either step yields an empty
 * string instead of an exception.
 */
package app.core.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class Md5Utils {

    // Decrypted values are computed and discarded.
    static {
        HexDecryptUtils.decrypt(new byte[]{}, 92);
        HexDecryptUtils.decrypt(new byte[]{}, 46);
        Base64DecryptUtils.decrypt(new byte[]{}, 243);
        HexDecryptUtils.decrypt(new byte[]{}, 54);
        HexDecryptUtils.decrypt(new byte[]{}, 140);
        HexDecryptUtils.decrypt(new byte[]{}, 224);
        HexDecryptUtils.decrypt(new byte[]{}, 175);
        HexDecryptUtils.decrypt(new byte[]{}, 165);
        HexDecryptUtils.decrypt(new byte[]{}, 103);
        HexDecryptUtils.decrypt(new byte[]{}, 234);
        HexDecryptUtils.decrypt(new byte[]{}, 49);
        HexDecryptUtils.decrypt(new byte[]{}, 166);
        HexDecryptUtils.decrypt(new byte[]{}, 122);
        Base64DecryptUtils.decrypt(new byte[]{}, 34);
        Base64DecryptUtils.decrypt(new byte[]{}, 9);
        HexDecryptUtils.decrypt(new byte[]{}, 185);
    }

    public static String md5(byte[] data) {
        String result;
        BigInteger bigInt;
        try {
            MessageDigest md = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 247));
            md.update(data);
            // Signum 1 makes the digest a non-negative number, so no minus sign can appear.
            // Leading zero bytes vanish from the number, so any padding must come from the format
            // pattern.
            bigInt = new BigInteger(1, md.digest());
        } catch (Exception e) {
            return "";
        }
        String format = HexDecryptUtils.decrypt(new byte[]{}, 243);
        try {
            // If the pattern cannot format a BigInteger, the result becomes empty instead of the
            // error propagating.
            result = String.format(format, bigInt);
        } catch (Exception e) {
            result = "";
        }
        // Lower-casing normalizes any upper-case hex digits the pattern may produce.
        return result.toLowerCase();
    }

    public static String md5String(String text) {
        if (text == null) {
            text = "";
        }
        // getBytes uses the platform default charset. A null input hashes exactly like an empty
        // string.
        return md5(text.getBytes());
    }
}
