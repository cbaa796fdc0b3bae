/*
 * Computes message digests of strings and byte arrays and renders them as hex text. String inputs
 * become bytes through getBytesWithCharset with a charset name resolved at run time, then pass
 * through one of three MessageDigest lookups (primary, secondary, default), and encodeHex turns
 * the result into text using the lowercase or uppercase table. Each call asks getDigest for a
 * fresh MessageDigest, so no digest state is shared between calls or threads. hashString takes a
 * separate route that formats the digest as a BigInteger instead of using encodeHex.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 哈希摘要用户接口
 */
public class DigestUtils {

    private static final String presetText = HexDecryptUtils.decrypt(new byte[]{}, 75);

    /**
     * Wraps the checked NoSuchAlgorithmException in an unchecked RuntimeException that carries
     * only the message, so callers need no throws clause but lose the original cause.
     */
    public static MessageDigest getDigest(String dig) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(dig);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
        return digest;
    }

    /**
     * 根据str, 获取摘要信息
     */
    public static byte[] digestToBytes(String str) {
        // getBytesWithCharset yields null for a null string or an unsupported charset name, and
        // that null is passed on to primaryDigest unchanged.
        byte[] bytes = getBytesWithCharset(str, Base64DecryptUtils.decrypt(new byte[]{}, 113));
        return primaryDigest(bytes);
    }

    /**
     * 先用 digestToBytes 获取摘要信息，再用 toHexString 进行编码
     */
    public static String digestHex(String str) {
        return toHexString(digestToBytes(str), true);
    }

    /**
     * 先用 digestBytesSecondary 获取摘要信息，再用 toHexString 进行编码
     */
    public static String digestHexAlt(String str) {
        // Despite the name, this goes through getDefaultDigest, not secondaryDigest;
        // digestHexSecondary(String) is the one that uses secondaryDigest.
        return toHexString(digestBytesSecondary(str), true);
    }

    /**
     * 先用 digestBytesAlt 获取摘要信息，再编码成小写十六进制
     */
    public static String digestHexSecondary(String bytes) {
        return toHexString(digestBytesAlt(bytes), true);
    }

    /**
     * 摘要信息
     */
    public static byte[] digestBytesAlt(String plainStr) {

        byte[] value = getBytesWithCharset(plainStr, Base64DecryptUtils.decrypt(new byte[]{}, 55));
        return secondaryDigest(value);
    }

    public static byte[] digestBytesSecondary(String plainStr) {
        byte[] value = getBytesWithCharset(plainStr, HexDecryptUtils.decrypt(new byte[]{}, 246));
        return getDefaultDigest().digest(value);
    }

    /**
     * 将字符串转成摘要数据
     */
    public static String hashString(String string) {
        if (TextUtils.isEmpty(string)) return "";
        // string.getBytes() uses the platform default charset and resolves to the byte[] overload
        // below, not the String overload above; null or empty input returns "" before any hashing.
        return digestHexSecondary(string.getBytes());
    }

    /**
     * 先摘要, 再编码成小写十六进制
     */
    public static String hexDigest(byte[] bytes) {

        byte[] all = primaryDigest(bytes);
        String res = toHexString(all, true);
        return res;
    }

    private static MessageDigest getDefaultDigest() {
        return getDigest(Base64DecryptUtils.decrypt(new byte[]{}, 75));
    }


    /**
     * 将明文生成摘要并进行十六进制转换
     */
    public static String hexDigestAlt(byte[] bytes) {
        byte[] all = secondaryDigest(bytes);
        String res = toHexString(all, true);
        return res;
    }

    /**
     * 先digest, 再格式化, 最后转成小写
     */
    public static String digestHexSecondary(byte[] bytes) {
        String sb = "";
        try {
            if (bytes != null) {
                MessageDigest digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 21));
                digest.update(bytes);
                // Signum 1 makes the digest a non-negative magnitude, so a leading byte such as
                // 0x80 reads as 128 instead of -128 and no minus sign reaches the formatted text.
                BigInteger number = new BigInteger(1, digest.digest());
                sb = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 41), number);
            } else {
                sb = "";
            }
        } catch (Exception e) {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 149) + e);
        }
        // Covers three outcomes: null bytes give "", any exception is logged and leaves sb as "",
        // and otherwise the formatted digest is lowercased.
        return sb.toLowerCase();
    }

    private static MessageDigest getPrimaryDigest() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 239));
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 181));
    }

    public static byte[] secondaryDigest(byte[] data) {
        return getSecondaryDigest().digest(data);
    }

    public static byte[] primaryDigest(byte[] data) {
        return getPrimaryDigest().digest(data);
    }

    /**
     * Output is twice the input length, for example {0x0A, (byte) 0xFF} gives "0aff" in lowercase
     * or "0AFF" in uppercase.
     */
    public static String toHexString(byte[] data, boolean encodeToLowerCase) {
        return new String(encodeHex(data, encodeToLowerCase ? lowerHexChars : upperHexChars));
    }

    private static final char[] lowerHexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] upperHexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static char[] encodeHex(byte[] data, char[] chars) {
        int len = data.length;
        char[] chs = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // The 0xF0 mask is needed because the byte is sign-extended to int, for example -89 is
            // 0xFFFFFFA7. 0xA0 >>> 4 = 10 gives 'a', and the next line's 0x0F mask gives 7, so the
            // byte becomes "a7".
            chs[j++] = chars[(0xF0 & data[i]) >>> 4];
            chs[j++] = chars[0x0F & data[i]];
        }
        return chs;
    }

    private static byte[] getBytesWithCharset(String value, String charsetName) {
        if (value == null) {
            return null;
        }
        try {
            // Both a null value and an unsupported charset name map to null rather than an
            // exception, so callers must accept null bytes.
            return value.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
