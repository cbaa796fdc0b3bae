/*
 * Symmetric encryption helpers with byte and string interfaces. A shared KeyGenerator set to 128
 * bits in the static initializer produces raw key bytes. encryptBytes and decryptBytes take raw
 * key bytes, while the string variants convert the message and password with the platform default
 * charset and carry ciphertext as URL-safe unwrapped Base64 or hex. Cipher failures are logged and
 * come back as null rather than exceptions. digestSorted reorders characters and hashes them
 * through DigestUtils.hashString.
 */
package com.xiaomi.onetrack.config;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.EncodeUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class SecretKeyUtils {

    private static KeyGenerator keyGenerator;

    static {
        // Creating the generator inside a try means an initialization failure is only logged and
        // does not break class loading.
        try {
            keyGenerator = KeyGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 212));
            // 128 bits means generateKey returns 16 raw key bytes.
            keyGenerator.init(128);

        } catch (Exception e) {
            Logger2.e(Logger2.tag(HexDecryptUtils.decrypt(new byte[]{}, 88)), HexDecryptUtils.decrypt(new byte[]{}, 5), e);
        }
    }

    private static final String presetText = Base64DecryptUtils.decrypt(new byte[]{}, 207);
    private static final String storedText = Base64DecryptUtils.decrypt(new byte[]{}, 121);
    private static final String fixedText = Base64DecryptUtils.decrypt(new byte[]{}, 227);

    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decryptBytes(byte[] dataIn, byte[] password) {
        try {
            SecretKeySpec key = new SecretKeySpec(password, Base64DecryptUtils.decrypt(new byte[]{}, 42));
            Cipher ciph = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 12));
            ciph.init(Cipher.DECRYPT_MODE, key);
            // A wrong key or corrupt data makes doFinal throw; the catch logs the input and key
            // lengths and the method returns null.
            return ciph.doFinal(dataIn);
        } catch (Exception e) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 7), e);
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 129) + dataIn.length + HexDecryptUtils.decrypt(new byte[]{}, 54) + password.length);
        }

        return null;
    }

    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 1) {
            return null;
        }

        // Each pair of hex digits becomes one byte, and an odd trailing digit is not read. For
        // example, "1fff" yields {31, -1}, because "ff" is 15*16+15 = 255, which casts to byte -1.
        byte[] result = new byte[hex.length() / 2];

        for (int i = 0; i < hex.length() / 2; i++) {
            // A non-hex character throws NumberFormatException here; decryptHex calls this outside
            // any try, so that exception reaches the caller.
            int hexByte = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16) * 16
                    + Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) hexByte;
        }

        return result;
    }


    public static String decryptBase64(String base64Ciphertext, String password) {
        // The decode flags must match encryptBase64's URL_SAFE | NO_WRAP; malformed Base64 throws
        // IllegalArgumentException here, before decryptWithStringKey's try.
        byte[] plain = decryptWithStringKey(Base64.decode(base64Ciphertext, Base64.URL_SAFE | Base64.NO_WRAP), password);
        // new String uses the default charset, which matches the getBytes() call in encryptString.
        return plain == null ? null : new String(plain);
    }

    public static String decryptHex(String hexCiphertext, String password) {
        byte[] plain = decryptWithStringKey(hexToBytes(hexCiphertext), password);
        return plain == null ? null : new String(plain);
    }


    private static byte[] encryptString(String message, String password) {
        // Both message and password use the platform default charset; decryptWithStringKey
        // converts the password the same way through toBytes.
        return encryptBytes(message.getBytes(), password.getBytes());
    }


    public static String encryptBase64(String message, String password) {
        return Base64.encodeToString(encryptString(message, password), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encryptHex(String message, String password) {
        return EncodeUtils.toHex(encryptString(message, password));
    }


    public static String digestSorted(String strToDigest) {
        String result = "";
        try {
            char temp; // Used for swapping
            // The stored KeyStoreHelper value is appended before the characters are reordered, so
            // its characters take part in the sort.
            strToDigest += KeyStoreHelper.emptyString;
            char[] chars = strToDigest.toCharArray();

            // Cheap bubble sort
            for (int i = 0; i < chars.length; i++) {
                for (int j = 0; j < chars.length - 1; j++) {
                    // Every position i is compared with positions 0 to length-2, swapping when
                    // chars[i] is smaller. For example, "ba" has the 'a' at i=1 compared with 'b'
                    // at j=0, so they swap and the result is "ab".
                    if (chars[i] < chars[j]) {
                        temp = chars[i];
                        chars[i] = chars[j];
                        chars[j] = temp;
                    }
                }
            }

            String strSorted = new String(chars);

            // hashString returns "" for empty input, and any exception leaves result as "".
            result = DigestUtils.hashString(strSorted);
        } catch (Exception e) {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 110), "" + HexDecryptUtils.decrypt(new byte[]{}, 215));
        }

        return result;
    }

    public static byte[] encryptBytes(byte[] dataIn, byte[] password) {
        try {
            SecretKeySpec key = new SecretKeySpec(password, HexDecryptUtils.decrypt(new byte[]{}, 239));
            Cipher ciph = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 175));
            ciph.init(Cipher.ENCRYPT_MODE, key);
            return ciph.doFinal(dataIn);
        } catch (Exception e) {
            Logger2.e(Logger2.tag(Base64DecryptUtils.decrypt(new byte[]{}, 72)), Base64DecryptUtils.decrypt(new byte[]{}, 84), e);
            return null;
        }
    }

    private static byte[] decryptWithStringKey(byte[] dataIn, String password) {
        try {
            // A null password gives null bytes, so SecretKeySpec throws IllegalArgumentException,
            // which is caught below and the method returns null.
            byte[] passwordBytes = toBytes(password);
            SecretKeySpec key = new SecretKeySpec(passwordBytes, Base64DecryptUtils.decrypt(new byte[]{}, 195));
            Cipher ciph = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 6));
            ciph.init(Cipher.DECRYPT_MODE, key);
            return ciph.doFinal(dataIn);
        } catch (Exception e) {
            Logger2.e(Logger2.tag(HexDecryptUtils.decrypt(new byte[]{}, 113)), Base64DecryptUtils.decrypt(new byte[]{}, 88), e);
        }

        return null;
    }

    private static byte[] toBytes(String str) {
        if (str == null) return null;
        return str.getBytes();
    }

}
