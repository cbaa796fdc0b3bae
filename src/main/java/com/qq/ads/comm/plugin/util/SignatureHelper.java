/*
 * Computes a hex fingerprint of the app's signing certificates and caches it in a static field for
 * later calls. Each signature's bytes are hashed with a MessageDigest, upper-case hex-encoded by
 * toHex, and joined with a separator. Failures are logged; a lookup failure returns null and
 * caches nothing.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureHelper {

    /**
     * volatile makes a stored value visible across threads, but concurrent first calls may each
     * compute and store it. An empty value counts as not cached and is recomputed on the next
     * call.
     */
    public static volatile String cachedSignature;
    public static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String getAppSignature(Context context) {
        if (!TextUtils.isEmpty(cachedSignature)) {
            return cachedSignature;
        }
        try {
            // Any exception here, such as NameNotFoundException, is caught below and returns null
            // without touching the cache.
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            int len = signatures.length;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < len; i++) {
                Signature signature = signatures[i];
                MessageDigest md;
                try {
                    md = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[] {}, 210));
                    byte[] digest = md.digest(signature.toByteArray());
                    sb.append(toHex(digest));
                    if (i != len - 1) {
                        sb.append(Base64DecryptUtils.decrypt(new byte[] {}, 21));
                    }
                } catch (NoSuchAlgorithmException e) {
                    // A digest failure skips only that signature; the loop continues with the
                    // rest.
                    AdLog.log(Base64DecryptUtils.decrypt(new byte[] {}, 252)
                            + e.getMessage());
                }
            }
            cachedSignature = sb.toString();
            return cachedSignature;
        } catch (Exception e) {
            AdLog.log(Base64DecryptUtils.decrypt(new byte[] {}, 97)
                    + e.getMessage());
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The byte is sign-extended to int, and the masks keep one nibble each. Example: byte
            // 0xAB is -85, (v >>> 4) & 0xF is 0xA and v & 0xF is 0xB, giving "AB".
            int v = bytes[i];
            chars[i * 2] = (char) HEX_DIGITS[(v >>> 4) & 0xF];
            chars[i * 2 + 1] = (char) HEX_DIGITS[v & 0xF];
        }
        return new String(chars);
    }

}
