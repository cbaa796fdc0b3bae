/*
 * Forwards string and byte-array operations to a native bridge, gdtadv.getobjresult, each method
 * with its own integer selector, and casts the returned object to the expected type. Three static
 * constants are computed when the class loads, so ContextHolder must already hold settings by
 * then. The methods add no checks of their own; a result of the wrong type surfaces as a
 * ClassCastException.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import yaq.gdtadv;

/**
 * 原生加密类
 */
public class NativeCrypto {

    /**
     * Formatting with an empty argument list only rewrites escapes such as %%; a specifier that
     * needs an argument would throw during class loading.
     */
    public static final String defaultFormat = String.format(HexDecryptUtils.decrypt(new byte[]{}, 223), new Object[0]);
    public static final String configValue = ContextHolder
            .getInstance()
            .getSettings()
            .getString(HexDecryptUtils.decrypt(new byte[]{}, 94));
    /**
     * A missing or empty setting falls back to a built-in default.
     */
    public static final String effectiveValue = TextUtils.isEmpty(configValue) ? Base64DecryptUtils.decrypt(new byte[]{}, 164) : configValue;

    public static String fetchNativeValue() {
        return (String) gdtadv.getobjresult(260, 1);
    }

    public static String fetchNativeString(String args) {
        return (String) gdtadv.getobjresult(261, 1, args);
    }
    
    // 原生加密实现，通过 gdtadv 桥接调用
    public static byte[] encryptNative(byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // The checked exceptions come only from the signature; the body just casts the bridge
        // result, but callers must still catch or declare them.
        return (byte[]) gdtadv.getobjresult(262, 1, data);
    }
    
    public static String decryptNativeString(String message) {
        return (String) gdtadv.getobjresult(263, 1, message);
    }
    
    // 原生解密实现，通过 gdtadv 桥接调用
    public static byte[] decryptNative(byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(264, 1, data);
    }

}
