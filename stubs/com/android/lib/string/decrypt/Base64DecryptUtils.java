/*
 * Stand-in for the string-hiding runtime that the original build shipped. By this project's rule it
 * decodes nothing: it hands the bytes back as they stand, as a String (mostly empty).
 */
package com.android.lib.string.decrypt;

import java.nio.charset.StandardCharsets;

public final class Base64DecryptUtils {
    private Base64DecryptUtils() {
    }

    public static String decrypt(byte[] bytes, int key) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
