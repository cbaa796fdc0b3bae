/*
 * Encrypts and decrypts strings with a cipher keyed by the 16 bytes from padKey, and wraps the
 * results in Base64 text. encryptBase64 runs encryptAes, and decryptBase64 Base64-decodes before
 * calling decryptBytes. Both cipher paths use the padded key as both key and IV, so a round trip
 * needs the same key string on each side. Failures come back as null from the byte methods and as
 * an empty string from the Base64 ones.
 */
package ads.banner.tracking;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    /**
     * Turns keys and plaintext into bytes. Its name is resolved when the class loads, so an
     * unsupported name makes class initialization fail.
     */
    public static Charset charset = Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 249));

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 244);
        Base64DecryptUtils.decrypt(new byte[]{}, 219);
    }

    public static byte[] encryptAes(String content, String strKey) {
        try {
            byte[] key = padKey(strKey);
            SecretKeySpec skeySpec = new SecretKeySpec(key, HexDecryptUtils.decrypt(new byte[]{}, 30));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 114));
            IvParameterSpec iv = new IvParameterSpec(key);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // Any failure, including a null content or strKey, is caught and turns into a null
            // return.
            return cipher.doFinal(content.getBytes(charset));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    // Copies the key into 16 bytes, padding with '0' where it is shorter
    public static byte[] padKey(String strKey) {
        // Example: "abc" gives 'a', 'b', 'c' followed by 13 '0' characters (byte 48, not zero). A
        // key of 20 bytes keeps only its first 16.
        byte[] key = new byte[16];
        byte[] keys = strKey.getBytes(charset);
        for (int i = 0; i < key.length; i++) {
            if (keys.length > i) {
                key[i] = keys[i];
            } else {
                key[i] = '0';
            }
        }
        return key;
    }

    public static String decryptBase64(String content, String strKey) {
        String decryptStr = "";
        // Null or empty input returns "" without touching the cipher. Malformed Base64 or a failed
        // decryption also ends in "".
        if (TextUtils.isEmpty(content)) {
            return decryptStr;
        }
        try {
            byte[] contByte = Base64.decode(content.getBytes(), Base64.NO_WRAP);
            if (null != contByte) {
                byte[] decryptBytes = decryptBytes(contByte, strKey);
                if (null != decryptBytes) {
                    decryptStr = new String(decryptBytes);
                }
            }
        } catch (Exception e) {
        }
        return decryptStr;
    }

    public static byte[] decryptBytes(byte[] content, String strKey) {
        try {
            byte[] key = padKey(strKey);
            SecretKeySpec skeySpec = new SecretKeySpec(key, HexDecryptUtils.decrypt(new byte[]{}, 0));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 152));
            IvParameterSpec iv = new IvParameterSpec(key);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            return cipher.doFinal(content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptBase64(String value, String key) {
        String encryptString = "";
        byte[] bytes = encryptAes(value, key);
        if (null != bytes) {
            // NO_WRAP keeps the output on one line, matching the flag decryptBase64 uses to read
            // it back.
            encryptString = new String(Base64.encode(bytes, Base64.NO_WRAP));
        }
        return encryptString;
    }
}
