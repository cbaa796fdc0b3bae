/*
 * Static pass-through that returns IdResolver.resolve for the given string.
 */
package app.util.decrypt;

import ads.banner.tracking.IdResolver;

public class StringDecoder {
    public static String decode(String encodedString) {
        return IdResolver.resolve(encodedString);
    }
}
