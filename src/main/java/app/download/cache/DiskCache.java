/*
 * Disk cache keyed by the MD5 of each URL, backed by a DiskLruStore with one value per entry.
 * getCachedValue opens an editor and keeps it in pendingEdits under the URL; finish later removes
 * it, commits or aborts it, then flushes the store. getCachedText reads committed values through a
 * snapshot. open returns null when the store cannot be opened.
 */
package app.download.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.AppLogger;
import app.core.util.Md5Utils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCache implements Cache {
    /**
     * Null until open assigns it; each method copies it to a local and returns a default when it
     * is null.
     */
    public DiskLruStore cache;
    /**
     * Holds at most one open editor per URL; putIfAbsent in getCachedValue keeps the first one.
     */
    public ConcurrentHashMap<String, DiskLruStore.Editor> pendingEdits = new ConcurrentHashMap<>();

    public DiskCache() {

    }

    public static DiskCache open(String dir, long maxCacheSize) {
        try {
            DiskCache instance = new DiskCache();
            // Uses version 1 and one value per entry, with maxCacheSize as the size limit.
            instance.cache = DiskLruStore.open(new File(dir), 1, 1, maxCacheSize);
            return instance;
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 144), e);
            return null;
        }
    }

    /**
     * The name is the URL's MD5 key plus a fixed suffix.
     */
    @Override public String getPath(String url) {
        return toKey(url) + Base64DecryptUtils.decrypt(new byte[]{}, 232);
    }

    /**
     * Returns true when no editor is pending for the URL, so a repeat call, or a call without
     * getCachedValue, changes nothing. Returns false only if the store is null or commit, abort or
     * flush throws. The editor leaves the map before commit, so even a failed commit frees the
     * URL.
     */
    @Override public boolean finish(String url, boolean succeed) {
        DiskLruStore.Editor edit = pendingEdits.get(url);
        pendingEdits.remove(url);
        if (edit != null) {
            try {
                if (succeed) {
                    edit.commit();
                } else {
                    edit.abort();
                }
                DiskLruStore diskLruCache = cache;
                if (diskLruCache == null) return false;
                diskLruCache.flush();
            } catch (Exception e) {
                AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 7), e);
                return false;
            }
        }
        return true;
    }

    @Override public String getCachedValue(String url) {
        try {
            DiskLruStore diskLruCache = cache;
            if (diskLruCache == null) return null;
            DiskLruStore.Editor edit = diskLruCache.edit(toKey(url));
            if (edit != null) {
                // If an editor is already stored for this URL, the new one is not kept and the
                // method returns null.
                if (pendingEdits.putIfAbsent(url, edit) == null) {
                    // Reads value 0 through the still-uncommitted editor.
                    return edit.getString(0);
                }
            }
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 63), e);
        }
        return null;
    }

    @Override public String getCachedText(String url) {
        String text = null;
        try {
            DiskLruStore diskLruCache = cache;
            if (diskLruCache == null) return null;
            DiskLruStore.Snapshot snapshot = diskLruCache.get(toKey(url));
            if (snapshot != null) {
                text = snapshot.getString(0);
                // Closing the snapshot releases its stream before the flush.
                snapshot.close();
                cache.flush();
            }
        } catch (Exception e) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 14), e);
        }
        return text;
    }

    /**
     * The same URL always yields the same key, so getPath, getCachedValue and getCachedText refer
     * to the same entry.
     */
    public final String toKey(final String url) {
        return Md5Utils.md5String(url);
    }
}
