/*
 * Builds a canonical request text and signs it: the parameters are copied and sorted, joined after
 * the method and url, run through HMAC-SHA256 keyed with the UTF-8 secret, and the 32-byte digest
 * is hex-encoded into 64 lowercase characters.
 */
package app.net.util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.download.api.StringPair;

// Signs an API request: HMAC-SHA256 (hex) under the app secret of "METHOD&url&k1=v1&k2=v2...",
// the body parameters sorted by name
public final class UrlSigner {

    public static String sign(String method, String url, List<StringPair> params, String secret) {
        // Sorting a copy keeps the caller's list in its order; a null list throws here, outside
        // the try.
        List<StringPair> sorted = new ArrayList<>(params);
        Collections.sort(sorted, new Comparator<StringPair>() {
            @Override
            public int compare(StringPair a, StringPair b) {
                int byName = a.getFirst().compareTo(b.getFirst());
                // Equal names fall back to value order, so GET, url u and params b=2, a=1, a=0
                // give "GET&u&a=0&a=1&b=2".
                return byName != 0 ? byName : a.getSecond().compareTo(b.getSecond());
            }
        });
        StringBuilder text = new StringBuilder(method).append('&').append(url);
        for (StringPair pair : sorted) {
            text.append('&').append(pair.getFirst()).append('=').append(pair.getSecond());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure in the crypto steps returns "" instead of throwing.
            return "";
        }
    }
}
