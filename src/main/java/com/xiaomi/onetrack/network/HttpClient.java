/*
 * Static helpers that send HTTP requests with HttpURLConnection and return the response body as a
 * String. The helpers can send raw bytes, send a query or form built from a map and optionally
 * signed by signParams, or check whether a URL is reachable by following up to three redirects by
 * hand. Each request uses the same connect and read timeouts. Failures are logged and turned into
 * null or false rather than thrown. Streams and connections are closed in finally blocks. The only
 * shared state is the set of static strings computed once when the class loads.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigLoader;
import com.xiaomi.onetrack.config.DigestUtils;
import com.xiaomi.onetrack.tracking.AppContextHolder;
import com.xiaomi.onetrack.util.EncodeUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * http client
 */
public class HttpClient {
    /**
     * Tag passed to every Logger2 call in this class.
     */
    private static String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 229);
    private static final int MAX_REDIRECTS = 3;

    /**
     * Both timeouts are in milliseconds as HttpURLConnection expects, so a connect can wait 10 s
     * and each read 15 s.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    private static final String KEY_I = Base64DecryptUtils.decrypt(new byte[]{}, 79);
    private static final String KEY_J = Base64DecryptUtils.decrypt(new byte[]{}, 141);
    private static final String KEY_K = HexDecryptUtils.decrypt(new byte[]{}, 205);
    private static final String KEY_L = Base64DecryptUtils.decrypt(new byte[]{}, 252);
    private static final String KEY_M = Base64DecryptUtils.decrypt(new byte[]{}, 38);
    private static final String KEY_N = HexDecryptUtils.decrypt(new byte[]{}, 166);
    public static final String KEY_C = Base64DecryptUtils.decrypt(new byte[]{}, 246);
    public static final String KEY_D = Base64DecryptUtils.decrypt(new byte[]{}, 116);
    public static final String KEY_E = HexDecryptUtils.decrypt(new byte[]{}, 149);
    public static final String KEY_F = HexDecryptUtils.decrypt(new byte[]{}, 113);
    public static final String KEY_G = HexDecryptUtils.decrypt(new byte[]{}, 155);

    /**
     * The private constructor stops instantiation, since every member is static.
     */
    private HttpClient() {
    }

    /**
     * Sends content unchanged as the request body and returns the body decoded as text, or null on
     * an IOException. content must be non-null: its length is read for the log before the try
     * block, so null throws NullPointerException to the caller.
     */
    public static String post(String url, byte[] content) throws IOException {
        HttpURLConnection c = null;
        OutputStream out = null;
        InputStream in = null;

        Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 49) + url
                + Base64DecryptUtils.decrypt(new byte[]{}, 152) + content.length);

        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(CONNECT_TIMEOUT);
            c.setReadTimeout(READ_TIMEOUT);
            c.setDoOutput(true);
            c.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 193));
            c.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 133),
                    HexDecryptUtils.decrypt(new byte[]{}, 156));

            // This needs getHosts() to return at least two entries. Otherwise
            // ArrayIndexOutOfBoundsException, which is not an IOException, escapes the method
            // after the finally block runs.
            String host = ConfigLoader.getInstance().getHosts()[1];
            c.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 61), host);
            // Current wall-clock time in milliseconds since the epoch, taken when the request is
            // built.
            c.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 206), Long.toString(System.currentTimeMillis()));
            c.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 228),
                    NetworkUtils.getNetworkType(AppContextHolder.getContext()).toString());
            c.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 83), AppContextHolder.getClientHeader());
            c.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 91),
                    Base64DecryptUtils.decrypt(new byte[]{}, 247));
            Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 53) + host);


            // getOutputStream opens the connection and sends the headers, so every
            // setRequestProperty call must come before it.
            out = c.getOutputStream();
            out.write(content, 0, content.length);
            out.flush();

            int respCode = c.getResponseCode();
            in = c.getInputStream();
            byte[] resp = EncodeUtils.toByteArray(in);

            Logger2.debug(LOG_TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 135), url, respCode));
            return new String(resp, HexDecryptUtils.decrypt(new byte[]{}, 130));
        } catch (IOException e) {
            Logger2.error(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 197), url, e.getMessage()));
            return null;
        } finally {
            // Runs on success and on failure. in and out can still be null here when the failure
            // came before they were opened.
            EncodeUtils.close(in);
            EncodeUtils.close(out);
            EncodeUtils.close(c);
        }
    }

    /**
     * The two-argument form always signs the parameters.
     */
    public static String postForm(String url, Map<String, String> params) throws IOException {
        return postForm(url, params, true);
    }

    /**
     * signParams is forwarded as request's paramEncrypt flag, which decides whether a signature
     * pair is added to the query.
     */
    public static String postForm(String url, Map<String, String> params, boolean signParams) throws IOException {
        return request(HexDecryptUtils.decrypt(new byte[]{}, 84), url, params, signParams);
    }

    /**
     * Returns true for a null or empty URL, for any status outside the 3xx and 5xx classes, and
     * after the redirect limit is reached. It returns false for 5xx responses and for most
     * exceptions.
     */
    public static boolean isReachable(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 185));
            return true;
        }

        HttpURLConnection c = null;
        try {
            int respCode = 0;
            String dest = url;
            int redirects = 0;


            // The trace of an all-301 chain runs as follows. Iteration 1 requests url with
            // redirects 0. Iterations 2, 3 and 4 each raise redirects to 1, 2 and 3 and request
            // the new target. The loop then exits with true after four requests in all.
            while (redirects < 3) {
                // respCode stays 0 until a connection has answered, so c is non-null whenever this
                // branch runs. If the redirect header is missing, building the URL throws and the
                // generic catch returns false.
                if (respCode / 100 == 3) {
                    redirects += 1;
                    dest = new URL(c.getURL(), c.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 224))).toString();
                    Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 106) + dest);
                }


                c = (HttpURLConnection) new URL(dest).openConnection();
                // Automatic redirects are turned off so that 3xx codes reach this loop, where they
                // are counted.
                c.setInstanceFollowRedirects(false);
                c.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 165));
                c.setConnectTimeout(CONNECT_TIMEOUT);
                c.setReadTimeout(READ_TIMEOUT);
                respCode = c.getResponseCode();
                Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 49) + dest
                        + Base64DecryptUtils.decrypt(new byte[]{}, 116) + respCode);


                if (respCode / 100 == 5 || respCode / 100 == 3) {
                    // a server error fails the check, a redirect is followed
                    if (respCode / 100 != 3) {
                        return false;
                    }
                } else {
                    return true;

                }
            }

            Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 217));
            return true;
        } catch (ProtocolException e) {
            // A ProtocolException counts as reachable only when its message contains a specific
            // string. A null or empty message, or any other message, gives false.
            if (TextUtils.isEmpty(e.getMessage())
                    || !e.getMessage().contains(Base64DecryptUtils.decrypt(new byte[]{}, 12))) {
                return false;
            }
            Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 182));
            return true;
        } catch (Exception e) {
            // Covers unknown hosts, timeouts, malformed URLs and failed redirect resolution, all
            // reported as unreachable.
            Logger2.error(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 243) + e.getMessage());
            return false;
        } finally {
            // Exceptions from closing are swallowed so they cannot replace the value already
            // returned.
            try {
                EncodeUtils.close(c);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * With null params no query is built, so the signing flag passed here has no effect.
     */
    public static String get(String url) throws IOException {
        return get(url, null, false);
    }

    /**
     * Passing a map signs it by default.
     */
    public static String get(String url, Map<String, String> params) throws IOException {
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean encryptParam) throws IOException {
        return request(Base64DecryptUtils.decrypt(new byte[]{}, 19), url, params, encryptParam);
    }

    /**
     * Builds the query from params when they are present, then chooses from the method name
     * whether the query goes in the URL, in the body, or nowhere. Any exception is logged and
     * gives null.
     */
    private static String request(String method, String url, Map<String, String> params, boolean paramEncrypt) {
        String query;
        HttpURLConnection c = null;
        OutputStream out = null;
        InputStream in = null;

        try {
            if (params == null) {
                query = null;
            } else {
                query = buildQuery(params, paramEncrypt);
            }

            String requestUrl = url;
            // Only for this method name, and only when a query exists, is the query appended to
            // the URL after a separator. Otherwise the URL is used unchanged.
            if (HexDecryptUtils.decrypt(new byte[]{}, 242).equals(method) && query != null) {
                requestUrl = url + HexDecryptUtils.decrypt(new byte[]{}, 101) + query;
            }
            c = (HttpURLConnection) new URL(requestUrl).openConnection();
            c.setConnectTimeout(CONNECT_TIMEOUT);
            c.setReadTimeout(READ_TIMEOUT);

            // The first branch only sets the request method. The second writes the query as the
            // body and needs a non-null query. If neither branch runs, the connection keeps
            // HttpURLConnection's default method of GET and sends no body.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 67).equals(method)) {
                c.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 81));
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 224).equals(method) && query != null) {
                byte[] data;

                c.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 207));
                c.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 243),
                        HexDecryptUtils.decrypt(new byte[]{}, 203));
                c.setDoOutput(true);
                // A failure to resolve the charset name throws UnsupportedEncodingException, which
                // the generic catch turns into null.
                data = query.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 162));
                out = c.getOutputStream();
                out.write(data, 0, data.length);
                out.flush();
            }

            int respCode = c.getResponseCode();
            in = c.getInputStream();
            byte[] resp = EncodeUtils.toByteArray(in);
            Logger2.debug(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 103), url, respCode));
            return new String(resp, Base64DecryptUtils.decrypt(new byte[]{}, 136));
        } catch (Exception e) {
            Logger2.error(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 222), e);
            return null;
        } finally {
            EncodeUtils.close(in);
            EncodeUtils.close(out);
            EncodeUtils.close(c);
        }
    }

    /**
     * Entries are visited in the map's own iteration order, and null or empty keys are skipped. A
     * separator is added only between pairs: with two non-empty keys it is added once, before the
     * second pair. Null values are replaced by a fixed string before encoding.
     */
    private static String buildQuery(Map<String, String> params, boolean paramEncrypt) {
        StringBuilder sb = new StringBuilder();

        try {
            for(Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    if (sb.length() > 0) {
                        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 118));
                    }

                    sb.append(URLEncoder.encode(entry.getKey(), HexDecryptUtils.decrypt(new byte[]{}, 103)));
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 107));

                    String value = entry.getValue() == null
                            ? Base64DecryptUtils.decrypt(new byte[]{}, 247)
                            : entry.getValue();
                    sb.append(URLEncoder.encode(value, Base64DecryptUtils.decrypt(new byte[]{}, 246)));
                }
            }

            // The signature is computed over the whole map, not over the encoded text. signParams
            // sorts the keys itself, so the signature does not depend on the map's order.
            if (paramEncrypt) {
                // append the signature of all parameters
                String value = signParams(params);
                // The separator goes before the signature pair only if at least one parameter pair
                // was written. For an empty map the query is just the signature pair.
                if (sb.length() > 0) {
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 219));
                }
                sb.append(URLEncoder.encode(HexDecryptUtils.decrypt(new byte[]{}, 221),
                        HexDecryptUtils.decrypt(new byte[]{}, 101)));
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 62));
                sb.append(URLEncoder.encode(value, Base64DecryptUtils.decrypt(new byte[]{}, 183)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.error(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 198));
        }

        return sb.toString();
    }

    /**
     * Sorts the keys in String natural order and concatenates each non-empty key directly followed
     * by its value. For example, {b=2, a=1} gives "a1b2". A fixed suffix is appended, and the
     * result is passed to DigestUtils.digestHex.
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        String str;
        // A null map signs only the fixed suffix, so the result is always a digest.
        if(params != null) {
            List keys = new ArrayList(params.keySet());
            Collections.sort(keys);
            Iterator iterator = keys.iterator();

            while(iterator.hasNext()) {
                str = (String)iterator.next();
                if(!TextUtils.isEmpty(str)) {
                    sb.append(str);
                    sb.append(params.get(str));
                }
            }
        }

        // The suffix is appended even when no keys were added.
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 54));
        str = DigestUtils.digestHex(sb.toString());
        return str;
    }
}
