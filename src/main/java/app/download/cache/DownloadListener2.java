/*
 * Callback for download outcomes: a success flag for a key, or a failing URL with a numeric code.
 */
package app.download.cache;

public interface DownloadListener2 {
    void onResult(String key, boolean success);
    void onDownloadFailed(String url, int code);
}
