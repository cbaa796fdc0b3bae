/*
 * Checks ad content against a signature by decrypting the Base64 signature with a built-in public
 * key and comparing the plaintext to the content. The key is parsed once, when InstanceHolder
 * first creates the shared instance. If parsing fails, publicKeyReady stays false and verify
 * returns true for any non-empty content without checking. verifyEncoded hashes the content with
 * HashUtils first, so the signature must cover that hash.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.util.GDTLogger;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 公钥验签工具
 *
 */
public class SignatureVerifier {

    /**
     * Shared empty array passed to the string helper inside decrypt.
     */
    public static final byte[] EMPTY_BYTES = new byte[]{};
    /**
     * 验签公钥
     */
    public PublicKey publicKey;

    /**
     * 公钥是否准备好（如果在初始化时公钥解析异常，这个值为false）
     */
    public final boolean publicKeyReady;

    /**
     * Any Throwable from parsing is swallowed, leaving publicKey null. Because publicKeyReady is
     * final, a failed key cannot be retried on this instance.
     */
    public SignatureVerifier() {
        boolean temp = false;
        try {
            publicKey = parsePublicKey(Base64DecryptUtils.decrypt(new byte[]{}, 8));
            temp = true;
        } catch (Throwable ignored) {
        }
        publicKeyReady = temp;
    }

    /**
     * The holder class is initialized on the first call, so the JVM's class-init rules make the
     * key parse happen once, lazily, across threads.
     */
    public static SignatureVerifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 解密
     */
    private String decrypt(String signData) {
        // Returns the trimmed plaintext, or null when there is no key or the cipher step fails.
        // Base64.decode runs outside the try, so a malformed sign string throws to the caller.
        if (publicKey != null) {
            byte[] data = Base64.decode(signData, 0);

            try {
                Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(EMPTY_BYTES, 75));
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                byte[] bytes = cipher.doFinal(data);
                return new String(bytes, HexDecryptUtils.decrypt(new byte[]{}, 131)).trim();
            } catch (Throwable e) {
                GDTLogger.d(HexDecryptUtils.decrypt(new byte[]{}, 113));
            }
        }

        return null;
    }

    /**
     * 解析公钥
     */
    private PublicKey parsePublicKey(String key) throws Exception {
        // The three caught exceptions are rethrown as plain Exception with a message. Any other
        // exception propagates unchanged, and the constructor catches all of them.
        try {
            byte[] buffer = Base64.decode(key, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 48));
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return keyFactory.generatePublic(keySpec);

        } catch (NoSuchAlgorithmException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 125));

        } catch (InvalidKeySpecException e) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 243));

        } catch (NullPointerException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 210));
        }
    }

    /**
     * 验签
     */
    public boolean verify(String sign, String adInfo) {
        // Empty content fails before the key is consulted, so it returns false even when no key is
        // ready.
        if (TextUtils.isEmpty(adInfo)) {
            return false;
        }

        // 如果公钥库没有准备好返回true，不作任何处理，忽略验签
        if (!publicKeyReady) {
            return true;
        }

        // When decrypt returns null, equals is false, so any decryption failure counts as a failed
        // check.
        String decrypt = decrypt(sign);
        boolean result = adInfo.equals(decrypt);
        GDTLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 212) + result + HexDecryptUtils.decrypt(new byte[]{}, 188) + adInfo + Base64DecryptUtils.decrypt(new byte[]{}, 75) + decrypt);

        return result;
    }

    /**
     * 验签
     */
    public boolean verifyEncoded(String sign, String adInfo) {
        // The content is hashed before comparison, so sign must decrypt to the hash string rather
        // than to the raw content.
        return verify(sign, HashUtils.hash(adInfo));
    }

    public static final class InstanceHolder {
        public static final SignatureVerifier INSTANCE = new SignatureVerifier();
    }

}
