package com.xiaomi.onetrack.config;

import android.util.Base64;

import com.xiaomi.onetrack.tracking.AppContextHolder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public class Base64Codec {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    /**
     * The seed of the local storage key: 8 bytes (its hex string is a 16-byte AES key), the same on every run of
     * the app, so that stored events and logs stay readable.
     */
    public static byte[] getSeed() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(AppContextHolder.getPackageName().getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, 8);
        } catch (Exception e) {
            return new byte[8];
        }
    }
}
