/*
 * Fetches URLs with HttpURLConnection: request stores a url, execute GETs it through get, and get
 * builds the target and hands it to send, which does all the connection work. send never throws;
 * any exception becomes code -1 with an empty body, so callers check the code instead of catching.
 */
package app.sdk.lib.core.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A plain HTTP client over HttpURLConnection. */
public class HttpClient {
    private static final int TIMEOUT_MS = 10 * 1000;

    private String url;

    /** Names the url that {@link #execute()} fetches. */
    public HttpClient request(String url) {
        this.url = url;
        return this;
    }

    /** GETs the url given to {@link #request(String)}; the body as text, "" when the request failed. */
    public String execute() {
        HttpResponse response = get(url, "");
        // Any status other than 200, including -1 from a failed connection, yields "", so an empty
        // body and a failure look the same to the caller.
        return response.getCode() == HttpURLConnection.HTTP_OK ? new String(response.getBody(), StandardCharsets.UTF_8) : "";
    }

    /** GETs the url with the query string {@code query} (none when empty). */
    public HttpResponse get(String url, String query) {
        return send("GET", query == null || query.isEmpty() ? url : url + "?" + query, null);
    }

    HttpResponse send(String method, String target, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // Status 400 and above put the body in the error stream, and getErrorStream can return
            // null, hence the null check below.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
            }
            return new HttpResponse(code, buffer.toByteArray());
        } catch (Exception e) {
            return new HttpResponse(-1, new byte[0]);
        } finally {
            if (connection != null) {
                // Runs on every path, after the body is read or after an exception.
                connection.disconnect();
            }
        }
    }
}
