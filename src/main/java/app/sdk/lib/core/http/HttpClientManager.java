/*
 * Holds one HttpClient for the process and sends raw POST bodies through its send, which returns
 * code -1 instead of throwing.
 */
package app.sdk.lib.core.http;

/** The shared HTTP client for raw POSTs. */
public class HttpClientManager {
    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private final HttpClient client = new HttpClient();

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public HttpResponse postRaw(String url, byte[] body) {
        return client.send("POST", url, body);
    }
}
