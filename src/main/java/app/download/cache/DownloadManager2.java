/*
 * Process-wide ResourceManager that pairs a DiskCache capped at 200 MB in an app directory with a
 * FileDownloader. init uses double-checked locking on the class with a volatile field, so
 * concurrent callers create at most one instance, and later calls do nothing. getInstance returns
 * null until init has run.
 */
package app.download.cache;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.core.util.FileDirUtils;

public class DownloadManager2 extends ResourceManager {
    public static volatile DownloadManager2 instance;

    public DownloadManager2(Cache cache, DownloadTask task) {
        super(cache, task);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    String dir = FileDirUtils.getOrCreateDir(context, Base64DecryptUtils.decrypt(new byte[]{}, 8));
                    // 200 * 1024 * 1024 = 209,715,200 bytes.
                    instance = new DownloadManager2(DiskCache.open(dir, 200 * 1024 * 1024), new FileDownloader(context));
                }
            }
        }
    }

    public static DownloadManager2 getInstance() {
        return instance;
    }
}
