/*
 * A String pair that rejects null in either slot. The Pair constructor runs first, then a null
 * first or second value throws IllegalArgumentException, so no instance with a null half is
 * returned. getFirst and getSecond read Pair's public fields.
 */
package app.download.api;

import android.util.Pair;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class StringPair extends Pair<String, String> {

    public StringPair(final String first, final String second) {
        super(first, second);
        if (first == null) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 231));
        }
        if (second == null) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 204));
        }
    }

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }
}
