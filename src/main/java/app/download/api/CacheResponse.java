/*
 * Holds the status code, status message and body stream returned by a Fetcher; ApiRequest reads
 * the stream once to get the body. isSuccessful accepts only code 200, not other 2xx codes.
 */
package app.download.api;

import java.io.InputStream;

public class CacheResponse {

    public int code;
    public String message;
    public InputStream stream;

    public CacheResponse(int code, String message, long length, InputStream stream) {
        this.code = code;
        this.message = message;
        this.stream = stream;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public InputStream getStream() {
        return stream;
    }

    public boolean isSuccessful() {
        return code == 200;
    }
}
