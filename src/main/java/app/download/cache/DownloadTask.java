/*
 * Base for download jobs: start is defined by subclasses. notifyResult and notifyDownloadFailed
 * forward to the listener given to setListener and do nothing when none is set. Setting a new
 * listener replaces the old one.
 */
package app.download.cache;

public abstract class DownloadTask {
    public DownloadListener2 listener;

    public abstract void start(String source, String target, boolean firstFlag, boolean secondFlag);

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void notifyResult(String key, boolean success) {
        if (listener != null) {
            listener.onResult(key, success);
        }
    }

    public void notifyDownloadFailed(String url, int code) {
        if (listener != null) {
            listener.onDownloadFailed(url, code);
        }
    }
}
