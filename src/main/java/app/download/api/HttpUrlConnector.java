/*
 * Performs HTTP requests with HttpURLConnection for the Fetcher interface and wraps the outcome in
 * a CacheResponse. A static initializer replaces the process-wide default HTTPS socket factory
 * with one that delegates to an SSLContext and passes each new socket through applyProtocols.
 * execute calls executeRequest with the class timeout, and executeRequest opens connections
 * through openConnection2. openConnection2 sets headers, method and timeouts, and for POST has
 * writeBody send URL-encoded key/value pairs. One 301 or 302 redirect is followed. The body stream
 * of a 200 response goes to the caller, decompressed when the content encoding matches.
 */
package app.download.api;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.core.util.AppLogger;
import app.core.util.TimeUtils;
import app.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpUrlConnector implements Fetcher {

    /**
     * Connect and read timeout used by execute: three times TimeUtils.oneSecondMs.
     */
    public static final int TIMEOUT_MS;

    static {
        TIMEOUT_MS = TimeUtils.oneSecondMs * 3;
        try {
            // Replaces the default factory for every HttpsURLConnection created afterwards in this
            // process, not only those opened here. If getInstance or init throws one of the two
            // caught exceptions, the default stays as it was.
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate;

                // Initialize
                {
                    SSLContext sc = SSLContext.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 108));
                    // Null key managers, trust managers and random source make init fall back to
                    // the platform defaults.
                    sc.init(null, null, null);
                    delegate = sc.getSocketFactory();
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
                    return applyProtocols(delegate.createSocket(socket, host, port, autoClose));
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    return applyProtocols(delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
                    return applyProtocols(delegate.createSocket(host, port, localAddress, localPort));
                }

                @Override
                public Socket createSocket(InetAddress address, int port) throws IOException {
                    return applyProtocols(delegate.createSocket(address, port));
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                    return applyProtocols(delegate.createSocket(address, port, localAddress, localPort));
                }

                public final Socket applyProtocols(Socket socket) {
                    // Non-SSL sockets and null are returned untouched.
                    if (socket != null && socket instanceof SSLSocket) {
                        SSLSocket ssl = (SSLSocket) socket;
                        ssl.setEnabledProtocols(ssl.getEnabledProtocols());
                    }
                    return socket;
                }
            });

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when any exception occurs, including a failed connect or a bad redirect URL, so
     * callers must check for null before reading the response.
     */
    public CacheResponse executeRequest(HttpRequest request, int timeOut) {
        try {
            HttpURLConnection conn;
            int responseCode;
            String responseMessage;
            conn = openConnection2(request.a(), request, timeOut);
            responseCode = conn.getResponseCode();
            responseMessage = conn.getResponseMessage();
            // Only a single redirect hop is followed. A second 301/302 from the target falls
            // through to the non-200 branch below and is returned as is. Other redirect codes such
            // as 303 or 307 are not handled here.
            if (responseCode == 301 || responseCode == 302) {
                String url = conn.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 88));
                conn.disconnect();
                AppLogger.printInfo(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 145) + responseCode + Base64DecryptUtils.decrypt(new byte[]{}, 67) + responseMessage + HexDecryptUtils.decrypt(new byte[]{}, 29) + url + HexDecryptUtils.decrypt(new byte[]{}, 42));
                // The header value may be relative, so it is resolved against the URL of the first
                // connection. The new request reuses the original headers, method and body.
                conn = openConnection2(new URL(conn.getURL(), url).toString(), request, timeOut);
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
            }
            if (TextUtils.isEmpty(responseMessage)) {
                AppLogger.printInfo(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 186) + responseCode);
            } else {
                AppLogger.printInfo(Base64DecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 152) + responseCode + HexDecryptUtils.decrypt(new byte[]{}, 65) + responseMessage);
            }
            // Non-200 responses carry length 0 and a null stream, and their body is never read.
            if (responseCode != 200) {
                return new CacheResponse(responseCode, responseMessage, 0L, null);
            }
            // On success the connection stays open because the returned stream reads from it, so
            // closing that stream is up to the caller. getContentLength returns -1 when the server
            // sends no length.
            InputStream is = conn.getInputStream();
            if (!TextUtils.isEmpty(conn.getContentEncoding())) {
                String ce = conn.getContentEncoding().toLowerCase(Locale.getDefault());
                // The match is a substring test on the lower-cased header, so a value that lists
                // several encodings still triggers decompression.
                if (!TextUtils.isEmpty(ce) && ce.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 242)) >= 0) {
                    is = new GZIPInputStream(conn.getInputStream());
                }
            }
            return new CacheResponse(responseCode, responseMessage, conn.getContentLength(), is);
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 192), e);
        }
        return null;
    }

    /**
     * Request properties, method and both timeouts must be set before writeBody. getOutputStream
     * there opens the connection, and changes made after that would throw.
     */
    public final HttpURLConnection openConnection2(String url, HttpRequest request, int timeOut) throws Exception {
        HttpURLConnection conn;
        conn = (HttpURLConnection) new URL(url).openConnection();
        List<StringPair> headers = request.b();
        if (headers != null) {
            for (StringPair header : headers) {
                conn.setRequestProperty(header.getFirst(), header.getSecond());
            }
        }
        // Any method other than GET gets the second method name, but only POST sends a body.
        conn.setRequestMethod(request.d() == HttpRequest.Method.GET ? Base64DecryptUtils.decrypt(new byte[]{}, 113) : HexDecryptUtils.decrypt(new byte[]{}, 253));
        conn.setConnectTimeout(timeOut);
        conn.setReadTimeout(timeOut);
        if (request.d() == HttpRequest.Method.POST) {
            writeBody(conn, request);
        }
        // For POST the connection is already open after writeBody, so this call has no further
        // effect.
        conn.connect();
        return conn;
    }

    @Override
    public CacheResponse execute(HttpRequest request) {
        return executeRequest(request, TIMEOUT_MS);
    }

    /**
     * Failures while encoding or writing are swallowed, so a POST can go out with a missing or
     * partial body and the error only shows in the response.
     */
    public final void writeBody(HttpURLConnection conn, HttpRequest request) {
        OutputStreamWriter wout = null;
        try {
            conn.setDoOutput(true);
            List<StringPair> values = request.f();
            // With a null or empty parameter list, doOutput is still set but no output stream is
            // opened.
            if (values != null && values.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < values.size(); i++) {
                    StringPair item = values.get(i);
                    // Null pairs and pairs with an empty key or value are dropped without a
                    // placeholder.
                    if (item != null && !TextUtils.isEmpty(item.getFirst()) && !TextUtils.isEmpty(item.getSecond())) {
                        sb.append(URLEncoder.encode(item.getFirst(), HexDecryptUtils.decrypt(new byte[]{}, 103)));
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 118));
                        sb.append(URLEncoder.encode(item.getSecond(), HexDecryptUtils.decrypt(new byte[]{}, 249)));
                        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 35));
                    }
                }
                // The loop appends a separator after every kept pair, so the last character is
                // deleted to trim the one after the final pair. If every pair was skipped, the
                // builder is empty and an empty body is written.
                if (sb.length() > 0) {
                    sb = sb.deleteCharAt(sb.length() - 1);
                }

                wout = new OutputStreamWriter(conn.getOutputStream());
                wout.write(sb.toString());
                wout.flush();
            }
        } catch (Exception ignored) {
        } finally {
            // Runs whether or not writing succeeded. wout is still null when no parameters were
            // given.
            StreamUtils.closeQuietly(wout);
        }
    }
}
