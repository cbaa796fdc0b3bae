/*
 * Computes text digests of files and strings with MessageDigest. The algorithm and charset names
 * are produced at runtime by the decrypt helpers. fileHash and hash pass the raw digest to
 * encode(byte[]), which turns each byte into two NIBBLE_TABLE entries, high nibble first. Failures
 * are swallowed: fileHash returns an empty string and hash returns its input.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class HashUtils {
    // One entry per nibble value (0..15).
    public static final String[] NIBBLE_TABLE = {Base64DecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 92)};
    /**
     * Feeds the file to the digest in 16 KB chunks, so a large file is never held in memory whole.
     * A null or missing file, or any exception while hashing, gives an empty string. A failing
     * close after a successful digest is ignored and the result is still returned.
     */
    public static  String fileHash(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        FileInputStream in = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 23));
            in = new FileInputStream(file);
            byte[] buffer = new byte[16384];
            do {
                int len = in.read(buffer);
                if (len > 0) {
                    messagedigest.update(buffer, 0, len);
                } else {
                    String result = encode(messagedigest.digest());
                    try {
                        in.close();
                        return result;
                    } catch (Exception e) {
                        return result;
                    }
                }
            } while (true);
        } catch (Exception e2) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e3) {
                }
            }
            return "";
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e4) {
                }
            }
            throw th;
        }
    }
    public static  String hash(String s) {
        try {
            s = new String(s);
            // The string is encoded with the charset named by the second decrypted value before it
            // is digested.
            return encode(MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 51)).digest(s.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 117))));
        } catch (Exception e) {
            // On failure the copied input (or null) is returned.
            return s;
        }
    }
    /**
     * Concatenates the two-entry encoding of each byte in order; an empty array gives an empty
     * string.
     */
    public static  String encode(byte[] digest) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            buffer.append(encode(digest[i]));
        }
        return buffer.toString();
    }
    /**
     * Java bytes are signed, so a negative byte is shifted into 0..255 before it is split. For -1,
     * i becomes 255, which gives NIBBLE_TABLE[15] twice. For 58, it gives entries 3 and then 10.
     */
    public static  String encode(byte b) {
        int i = b;
        if (i < 0) {
            i += 256;
        }
        return NIBBLE_TABLE[i / 16] + NIBBLE_TABLE[i % 16];
    }
}
