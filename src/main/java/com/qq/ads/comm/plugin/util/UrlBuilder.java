/*
 * Builds a message by formatting the signature, ad id, current time and empty-ad value into a
 * template, then prepending three parts. Each part is chosen between two alternatives by comparing
 * one shared random percentage against an integer threshold read from the init parameters. Also
 * reads single flag characters from a string of digits.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;

import java.util.Random;

@SuppressLint("DefaultLocale")
public class UrlBuilder {
    /**
     * Seeded once with the clock at class load and shared by every call.
     */
    public static final Random random = new Random(System.currentTimeMillis());

    /**
     * Reads an integer init parameter through the shared context holder, passing defaultValue
     * along as the fallback.
     */
    public static int getConfigInt(String name, int defaultValue) {
        return ContextHolder.getInstance().getInitParams().getInt(name, defaultValue);
    }

    public static String buildMessage(String adId, String sig, String emptyAd) {
        long currentTimeMillis = System.currentTimeMillis();

        String msg = String.format(HexDecryptUtils.decrypt(new byte[]{}, 87), sig, adId, currentTimeMillis, emptyAd);

        // rand falls in 0..99. A threshold of 100 always selects the first option, 0 never does,
        // and the default of 1 selects it only when rand is 0. Because all three choices share
        // this one rand, they are correlated: with thresholds 1, 1 and 100, rand 0 picks the first
        // option of all three.
        int rand = (int)(random.nextDouble() * 100.0);

        // Each prefix part is picked by comparing a random percentage against a configured threshold.
        final String first = rand < getConfigInt(HexDecryptUtils.decrypt(new byte[]{}, 199), 1) ? HexDecryptUtils.decrypt(new byte[]{}, 218) : Base64DecryptUtils.decrypt(new byte[]{}, 137);

        final boolean coll = rand < getConfigInt(Base64DecryptUtils.decrypt(new byte[]{}, 251), 1);

        return first + (coll ? HexDecryptUtils.decrypt(new byte[]{-104}, 169) : HexDecryptUtils.decrypt(new byte[]{123}, 75)) +
                (rand < getConfigInt(Base64DecryptUtils.decrypt(new byte[]{}, 33), 100) ? Base64DecryptUtils.decrypt(new byte[]{}, 61) : Base64DecryptUtils.decrypt(new byte[]{}, 215)) + msg;
    }

    public static boolean isThirdFlagSet(String noMsaIds) {
        if (noMsaIds != null &&
                noMsaIds.length() > 3) {

            // Null strings and strings shorter than four characters yield false, and only index 2
            // is examined.
            return noMsaIds.charAt(2) == '1';
        }
        return false;
    }

    public static boolean isSecondFlagSet(String noMsaIds) {
        if (noMsaIds != null &&
                noMsaIds.length() > 3) {

            // Uses the same length guard as isThirdFlagSet but reads index 1.
            return noMsaIds.charAt(1) == '1';
        }
        return false;
    }

}
