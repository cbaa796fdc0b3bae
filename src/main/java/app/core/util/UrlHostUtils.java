/*
 * Extracts a URL's host and checks it against three allowed host suffixes. Parse failures are
 * logged, and so is every parsed host, including an empty one.
 */
package app.core.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URL;

public class UrlHostUtils {

    public static String parseHost(String urlString) {
        String host = "";
        try {
            // A malformed or null string throws here, leaving host as the empty string that is
            // logged and returned.
            URL url = new URL(urlString);
            host = url.getHost();
        } catch (Exception e) {
            AppLogger.logError(
                    Base64DecryptUtils.decrypt(new byte[]{}, 174),
                    HexDecryptUtils.decrypt(new byte[]{}, 14),
                    e
            );
        }
        AppLogger.printDebug(
                HexDecryptUtils.decrypt(new byte[]{}, 253),
                HexDecryptUtils.decrypt(new byte[]{}, 77) + host
        );
        return host;
    }

    public static boolean isAllowedHost(String urlString) {
        String host = parseHost(urlString);
        // An empty host is rejected first. Matching is otherwise a plain, case-sensitive endsWith
        // against three suffixes decrypted at call time.
        return !TextUtils.isEmpty(host) &&
                (host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 201))
                        || host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 86))
                        || host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 93)));
    }

}
