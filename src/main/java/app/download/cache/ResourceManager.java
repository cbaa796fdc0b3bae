/*
 * Coordinates fetching remote resources into a Cache and tells registered ResourceListener objects
 * whether each URL became available. startLoad asks the cache for a destination path and hands it
 * to the DownloadTask, tracking the URL in pendingUrls so duplicate requests are dropped until the
 * download reports back. The DownloadListener2 installed in the constructor receives the outcome,
 * clears the pending entry, closes the cache entry with cache.finish and notifies listeners; on
 * success it also passes the file to MsaDiskLruCacheProxyService on a background thread.
 * getCachedPath serves lookups, optionally retrying through that service's b call when nothing is
 * cached.
 */
package app.download.cache;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import app.core.util.AppLogger;
import app.core.util.SdkGlobals;
import app.core.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ResourceManager {
    /**
     * The copy-on-write set lets the notify loops iterate while listeners are added or removed,
     * and ignores a second registration of the same listener.
     */
    private CopyOnWriteArraySet<ResourceListener> listeners;
    private Cache cache;
    private DownloadTask downloader;
    // URLs whose download has been requested and not yet reported back
    private List<String> pendingUrls;
    /**
     * Receives download outcomes from the DownloadTask; registered in the constructor.
     */
    private DownloadListener2 listener = new DownloadListener2() {
        @Override
        public void onResult(String url, boolean success) {
            // The background cache step is only queued here and runs asynchronously, so it may
            // finish after listeners are notified.
            if (success) {
                cacheInBackground(url);
            }
            pendingUrls.remove(url);
            // The boolean from cache.finish, not the download result, picks the notification, so a
            // successful download can still be reported unavailable.
            if (cache.finish(url, true)) {
                notifyAvailable(url);
            } else {
                notifyUnavailable(url);
            }
        }

        @Override
        public void onDownloadFailed(String url, int code) {
            // Clearing the pending entry lets startLoad retry the URL later.
            pendingUrls.remove(url);

            // The entry is closed with false and the return value is ignored; listeners get
            // onUnavailable whatever finish returns.
            cache.finish(url, false);

            notifyUnavailable(url);
        }
    };

    public ResourceManager(Cache stringCache, DownloadTask resourceDownloader) {
        cache = stringCache;
        downloader = resourceDownloader;
        pendingUrls = new ArrayList<String>();
        listeners = new CopyOnWriteArraySet<ResourceListener>();
        // After this call, download outcomes the DownloadTask reports through its listener reach
        // this manager.
        downloader.setListener(listener);
    }

    public synchronized void addListener(ResourceListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(ResourceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shortcut that never requires a network connection before starting.
     */
    public void request(String url, boolean downloadSilent) {
        startLoad(url, downloadSilent, false);
    }

    public void startLoad(String url, boolean downloadSilent, boolean needNetwork) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A URL still pending is ignored, so this manager has at most one outstanding download per
        // URL.
        if (pendingUrls.contains(url)) {
            return;
        }

        pendingUrls.add(url);
        Object[] objArr = new Object[0];
        AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 38), objArr);
        // The cache supplies the file path the download writes to; with FileDownloader an empty
        // path means the request is dropped.
        String cachePath = cache.getCachedValue(url);
        downloader.start(url, cachePath, downloadSilent, needNetwork);
    }

    /**
     * Passes the cached file's path to the proxy service's a call on ThreadUtils.cachedExecutor;
     * return code 0 and any other code are logged differently, the latter with its value, and any
     * Throwable is caught so the worker only logs.
     */
    private void cacheInBackground(final String url) {
        ThreadUtils.cachedExecutor.execute(new Runnable() {
            public void run() {
                try {
                    int returnCode = new MsaDiskLruCacheProxyService(SdkGlobals.getApplication()).a(cache.getPath(url));
                    if (returnCode == 0) {
                        byte[] bArr = new byte[0];
                        AppLogger.printInfo(Base64DecryptUtils.decrypt(bArr, 74), Base64DecryptUtils.decrypt(bArr, 145));
                        return;
                    }
                    byte[] bArr2 = new byte[0];
                    byte[] bArr3 = new byte[0];
                    AppLogger.printInfo(Base64DecryptUtils.decrypt(bArr2, 193), Base64DecryptUtils.decrypt(bArr3, 0) + returnCode);
                } catch (Throwable th) {
                    byte[] bArr4 = new byte[0];
                    byte[] bArr5 = new byte[0];
                    String message = HexDecryptUtils.decrypt(bArr4, 72) + th.getMessage();
                    AppLogger.printInfo(Base64DecryptUtils.decrypt(bArr5, 123), message);
                }
            }
        });
    }

    /**
     * Returns the cached text for url, or null for an empty url. When nothing is cached and
     * isConverted is set, it first calls the proxy service's b on the entry's path; on return code
     * 0 it runs getCachedValue then finish(url, true), the same pair a download goes through,
     * before reading again.
     */
    public String getCachedPath(String url, boolean isConverted) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = cache.getCachedText(url);

        if (path != null) {
            byte[] bArr = new byte[0];
            AppLogger.printInfo(HexDecryptUtils.decrypt(bArr, 46), Base64DecryptUtils.decrypt(bArr, 18));
            return path;
        }

        if (isConverted) {
            try {
                int returnCode = new MsaDiskLruCacheProxyService(SdkGlobals.getApplication()).b(cache.getPath(url));
                if (returnCode == 0) {
                    byte[] bArr2 = new byte[0];
                    byte[] bArr3 = new byte[0];
                    AppLogger.printInfo(Base64DecryptUtils.decrypt(bArr2, 135), HexDecryptUtils.decrypt(bArr3, 67));
                    cache.getCachedValue(url);
                    cache.finish(url, true);
                } else {
                    byte[] bArr4 = new byte[0];
                    byte[] bArr5 = new byte[0];
                    AppLogger.printInfo(HexDecryptUtils.decrypt(bArr4, 222), Base64DecryptUtils.decrypt(bArr5, 230) + returnCode);
                }
            } catch (Throwable th) {
                byte[] bArr6 = new byte[0];
                byte[] bArr7 = new byte[0];
                String message = Base64DecryptUtils.decrypt(bArr6, 218) + th.getMessage();
                AppLogger.printInfo(Base64DecryptUtils.decrypt(bArr7, 215), message);
            }
        }
        return cache.getCachedText(url);
    }

    /**
     * synchronized serializes notifications with each other and with addListener and
     * removeListener; null entries are skipped.
     */
    private synchronized void notifyAvailable(String url) {
        Object[] objArr = new Object[0];
        AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 185), objArr);
        for (ResourceListener listener : listeners) {
            if (listener != null) {
                listener.onAvailable(url);
            }
        }
    }

    private synchronized void notifyUnavailable(String url) {
        byte[] bArr = new byte[0];
        String message = Base64DecryptUtils.decrypt(bArr, 62) + url;
        byte[] bArr2 = new byte[0];
        AppLogger.printError(HexDecryptUtils.decrypt(bArr2, 179), message);
        for (ResourceListener listener : listeners) {
            if (listener != null) {
                listener.onUnavailable(url);
            }
        }
    }

    /**
     * Implement to learn the outcome for a URL requested through startLoad or request: onAvailable
     * follows a cache.finish that returned true, onUnavailable any other outcome.
     */
    public interface ResourceListener {
        void onAvailable(String url);

        void onUnavailable(String url);
    }
}
