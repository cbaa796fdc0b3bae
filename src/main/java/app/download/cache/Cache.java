/*
 * Maps URLs to cache entries: a file name, an edit opened by getCachedValue and closed by finish,
 * and stored text.
 */
package app.download.cache;

public interface Cache {
    String getPath(String url);
    boolean finish(String filePath, boolean result);
    String getCachedValue(String url);
    String getCachedText(String url);
}
