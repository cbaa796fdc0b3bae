/*
 * Encrypts byte arrays with an RSA public key using javax.crypto. rsaEncrypt uses a built-in
 * Base64 key decoded by decodePublicKey, while rsaEncryptWithKey takes raw X.509-encoded key bytes
 * parsed by parsePublicKey. Both public methods log any failure and return null instead of
 * throwing.
 */
package com.xiaomi.onetrack.config;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密
 */
public class RsaEncryptor {

    public static final String DEFAULT_KEY = null;
    private static final String CIPHER_TRANSFORM = null;
    private static final String KEY_ALGORITHM = null;
    private static final String KEY_FORMAT = null;
    private static final String PADDING_MODE = null;

    /**
     * Although this method is declared to throw, every exception is caught and logged, so a
     * failure shows up only as a null result.
     */
    public static byte[] rsaEncrypt(byte[] plainText) throws Exception {
        try {
            RSAPublicKey publicKey = decodePublicKey(Base64DecryptUtils.decrypt(new byte[]{}, 221));
            // The cipher is requested with an explicit provider name, unlike in rsaEncryptWithKey.
            Cipher cipher =
                    Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 13),
                            Base64DecryptUtils.decrypt(new byte[]{}, 82));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(plainText);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 76)), HexDecryptUtils.decrypt(new byte[]{}, 154), e);
        }
        return null;
    }

    /**
     * Expects X.509 SubjectPublicKeyInfo bytes; the cast assumes the factory produces an RSA key.
     */
    private static RSAPublicKey parsePublicKey(byte[] encodedKey) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 224));
        KeySpec keySpec = new X509EncodedKeySpec(encodedKey);
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    /**
     * A bad key, an unavailable cipher or oversized data all end in the catch block, giving null.
     */
    public static byte[] rsaEncryptWithKey(byte[] publicKey, byte[] data) {
        try {
            RSAPublicKey rsaPublicKey = parsePublicKey(publicKey);
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 210));
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 58), e);
        }
        return null;
    }

    private static RSAPublicKey decodePublicKey(String publicKey) throws Exception {
        KeyFactory keyFactory;
        // From Android P on, the factory is requested without a provider name; earlier releases
        // name a provider explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 161));
        } else {
            keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 47));
        }
        // The key string is Base64-decoded before it is parsed as an X.509 key specification.
        KeySpec keySpec = new X509EncodedKeySpec(Base64Codec.decode(publicKey));
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }
}
