/*
 * Exposes cipher creation, encryption, decryption and two byte-transform helpers as static
 * methods. Each body is a single gdtadv.getobjresult call with its own index, passing the input
 * bytes when there are any, and casts the result to the declared return type. keyBytes is filled
 * once by the static initializer when the class loads.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import javax.crypto.Cipher;

import yaq.gdtadv;

// The method bodies are executed through the native bridge.
public class CipherUtil {
    public static final String TAG = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 129), new Object[0]);
    public static Cipher encryptCipher;
    public static Cipher decryptCipher;

    /**
     * Checked exception declared by createCipher, encrypt, createSecureCipher and decrypt; the
     * message and cause go to Exception unchanged.
     */
    public static class CipherException extends Exception {
        public CipherException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }

    public static Cipher createCipher() throws CipherException {
        // A null result is returned as null; any other type fails the cast with
        // ClassCastException.
        return (Cipher) gdtadv.getobjresult(225, 1);
    }

    public static byte[] encrypt(byte[] bytes) throws CipherException {

        return (byte[]) gdtadv.getobjresult(226, 1, new Object[]{bytes});
    }

    @SuppressLint({"TrulyRandom"})
    public static Cipher createSecureCipher() throws CipherException {

        return (Cipher) gdtadv.getobjresult(227, 1);
    }

    public static byte[] decrypt(byte[] bytes) throws CipherException {
       return (byte[]) gdtadv.getobjresult(228, 1, new Object[]{bytes});
    }

    /**
     * Checked exception declared by encryptWithKey and decryptWithKey.
     */
    public static class CipherOperationException extends Exception {
        public CipherOperationException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }

    public static final byte[] seedBytes = new byte[]{(byte) 91, (byte) 194};
    public static final byte[] keyBytes;

    public static byte[] getKeyBytes() {
        return (byte[]) gdtadv.getobjresult(229, 1);

    }

    public static byte[] encryptWithKey(byte[] bytes) throws CipherOperationException {

        return (byte[]) gdtadv.getobjresult(230, 1, new Object[]{bytes});

    }

    /**
     * TargetApi(9) only silences the lint API-level check; it adds no runtime version check.
     */
    @TargetApi(9)
    public static byte[] decryptWithKey(byte[] bytes) throws CipherOperationException {
        return (byte[]) gdtadv.getobjresult(231, 1, new Object[]{bytes});
    }

    /**
     * Unlike the cipher methods, hashBytes and digestBytes declare no checked exception.
     */
    public static byte[] hashBytes(byte[] bytes) {
        return (byte[]) gdtadv.getobjresult(232, 1, new Object[]{bytes});
    }

    public static byte[] digestBytes(byte[] bytes) {
        return (byte[]) gdtadv.getobjresult(233, 1, new Object[]{bytes});
    }

    static {
        // Runs once at class load, before any static method runs; Base64 flag 0 is DEFAULT, and
        // malformed input would throw IllegalArgumentException, failing class initialization with
        // ExceptionInInitializerError.
        keyBytes = Base64.decode(HexDecryptUtils.decrypt(new byte[]{}, 64), 0);
    }
}
