/*
 * Turns a parameter map into one canonical string and signs it: buildSortedParams orders the
 * entries by key, and signParams runs HMAC-SHA1 over that string's UTF-8 bytes, keyed with the
 * UTF-8 bytes of the given key.
 */
package app.signing;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Signs request parameters: the parameters sorted by name as k=v&k=v, HMAC-SHA1 with the app key, in hex. */
public class ParamSigner {

    public static String buildSortedParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order, so {b=2, a=1} becomes a=1&b=2
        // whatever order the caller's map has.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    public static String signParams(Map<String, String> params, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] digest = mac.doFinal(buildSortedParams(params).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking to 0..255 gives each byte two lowercase hex digits, so the 20-byte digest
            // becomes 40 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
