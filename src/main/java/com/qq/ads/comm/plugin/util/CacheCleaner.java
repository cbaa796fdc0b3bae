/*
 * Keeps the combined size of the log, data cache and config directories under a configured cap.
 * checkAndTrimCache sums their sizes and, when the total reaches getMaxCacheSize, has trimFiles
 * free the excess. trimFiles walks each directory through cleanFileTree, deleting only entries
 * modified before the expiry cutoff, oldest first, until enough bytes are freed. Both limits are
 * read from configuration through ContextHolder on each call, with defaults of 500 MB and 72
 * hours.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CacheCleaner {
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 123);


    /**
     * Any exception while measuring or trimming is logged and ends the check; when under the
     * limit, both sizes are logged in megabytes instead.
     */
    public void checkAndTrimCache() {
        Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 98));
        long totalSize = 0L;
        long maxSize = 0L;

        try {
            List<File> cacheDirs = getCacheDirs();
            totalSize = getTotalSize(cacheDirs);
            maxSize = getMaxCacheSize();
            // Equality counts as over the limit, so 500 MB against a 500 MB cap calls trimFiles
            // with 0 bytes, which then does nothing because bytesToFree must be positive.
            if (isOverLimit(totalSize, maxSize)) {
                trimFiles(cacheDirs, totalSize - maxSize);
                return;
            }
        } catch (Exception e) {
            Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 106), e);
            return;
        }

        String message = Base64DecryptUtils.decrypt(new byte[]{}, 204);
        try {
            Logger2.log(TAG, message, new Object[]{FileSizeFormatter.formatMegabytes(totalSize), FileSizeFormatter.formatMegabytes(maxSize)});
        } catch (Exception e) {
            Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 106), e);
        }

    }

    /**
     * Does nothing for a null or empty list or a nonpositive byte count.
     */
    public void trimFiles(List<File> dirs, long bytesToFree) {
        if (dirs != null && !dirs.isEmpty() && bytesToFree > 0L) {
            Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 91) + FileSizeFormatter.formatMegabytes(bytesToFree));
            // The cutoff is computed once, so every entry in one trim is judged against the same
            // moment.
            final long expireTime = getExpireTime();
            final int expireHours = getExpireHours();
            Comparator<File> comparator = getOldestFirstComparator();
            // Only files older than the expire time are cleaned
            FileFilter expiredFilter = new FileFilter() {
                @Override
                public boolean accept(File file) {
                    boolean expired = false;
                    // Strictly older entries pass, so one modified exactly at the cutoff is kept.
                    // listFiles(filter) applies this to subdirectories too, so a recently modified
                    // subdirectory is skipped whole, old files included.
                    if (file.lastModified() < expireTime) {
                        expired = true;
                    } else {
                        Logger2.log(CacheCleaner.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 240) + expireHours + HexDecryptUtils.decrypt(new byte[]{}, 246) + file.getAbsolutePath());
                    }

                    return expired;
                }
            };

            long freedBytes = 0L;
            // Directories are visited in list order, each asked only for what is still needed;
            // e.g. needing 30 MB, if the log directory frees 20 MB the data cache directory is
            // asked for 10 MB.
            for (File dir : dirs) {
                if (freedBytes < bytesToFree) {
                    freedBytes += cleanFileTree(dir, bytesToFree - freedBytes, expiredFilter, comparator);
                }
            }

            Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 178), new Object[]{FileSizeFormatter.formatMegabytes(freedBytes)});
        }

    }

    /**
     * Returns the bytes freed under this path. It can exceed bytesToFree, because a file once
     * chosen is deleted whole.
     */
    public long cleanFileTree(File file, long bytesToFree, FileFilter filter, Comparator<File> comparator) {
        long freedBytes = 0L;
        if (file != null && file.exists()) {
            File[] children;
            String message;
            if (file.isDirectory()) {
                // An empty directory is deleted without consulting the filter and adds no freed
                // bytes.
                if (file.listFiles().length == 0) {
                    Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 244) + file.getAbsolutePath());
                    file.delete();
                } else {
                    // listFiles returns null on an I/O error, in which case nothing under this
                    // directory is deleted.
                    children = file.listFiles(filter);
                    if (children == null) {
                        return freedBytes;
                    }

                    // Ascending lastModified order makes the oldest accepted entries go first.
                    Arrays.sort(children, comparator);
                    int count = children.length;

                    // The loop stops once the running total reaches the request, so newer expired
                    // entries can survive.
                    for (int index = 0; index < count && freedBytes < bytesToFree; ++index) {
                        File child = children[index];
                        freedBytes += cleanFileTree(child, bytesToFree - freedBytes, filter, comparator);
                    }

                    // The directory itself is removed only if cleaning emptied it; entries the
                    // filter rejected keep it in place.
                    if (file.listFiles().length != 0) {
                        return freedBytes;
                    }

                    message = Base64DecryptUtils.decrypt(new byte[]{}, 204);
                    Logger2.log(TAG, message + file.getAbsolutePath());
                    file.delete();
                }
            } else if (file.isFile()) {
                try {
                    // The size is read before deleting, and it counts only if delete() succeeds.
                    long length = file.length();
                    if (file.delete()) {
                        message = Base64DecryptUtils.decrypt(new byte[]{}, 149);
                        Logger2.log(TAG, message + file.getAbsolutePath());
                        freedBytes = length;
                    }
                } catch (Exception e) {
                    message = Base64DecryptUtils.decrypt(new byte[]{}, 162);
                    Logger2.log(TAG, message + file.getAbsolutePath(), e);
                }
            }
        }

        return freedBytes;
    }

    public List<File> getCacheDirs() {
        List<File> dirs = new ArrayList<File>();
        dirs.add(FileCacheUtil.getLogDir());
        dirs.add(FileCacheUtil.getDataCacheDir());
        dirs.add(FileCacheUtil.getConfigDir());
        return dirs;
    }

    public boolean isOverLimit(long totalSize, long maxSize) {
        // A nonpositive cap is logged and treated as never over the limit, so no trimming happens.
        if (maxSize <= 0L) {
            Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 50), new Object[]{maxSize});
        } else if (totalSize >= maxSize) {
            return true;
        }

        return false;
    }

    public long getTotalCacheSize() {
        return getTotalSize(getCacheDirs());
    }

    public long getTotalSize(List<File> dirs) {
        long totalSize = 0L;
        if (dirs != null && !dirs.isEmpty()) {
            for (File dir : dirs) {
                totalSize += FileCacheUtil.getDirectorySize(dir);
            }
        }

        return totalSize;
    }

    public long getMaxCacheSize() {
        // The config value is in megabytes, default 500, giving 524,288,000 bytes; the long cast
        // comes before the multiplications, so they run in long arithmetic.
        return (long) ContextHolder.getInstance().getUrlBuilder().getConfigInt(Base64DecryptUtils.decrypt(new byte[]{}, 139), 500) * 1024L * 1024L;
    }

    public long getExpireTime() {
        // The hours product is computed in int before the subtraction; the default 72 hours is
        // 259,200,000 ms, putting the cutoff three days back.
        return System.currentTimeMillis() - getExpireHours() * 60 * 60 * 1000;
    }

    public int getExpireHours() {
        return ContextHolder.getInstance().getUrlBuilder().getConfigInt(Base64DecryptUtils.decrypt(new byte[]{}, 87), 72);
    }

    public Comparator<File> getOldestFirstComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                long firstModified = first.lastModified();
                long secondModified = second.lastModified();
                // Compares rather than subtracting, so a large gap between timestamps cannot
                // overflow the int result.
                return firstModified < secondModified ? -1 : (firstModified == secondModified ? 0 : 1);
            }
        };
    }

    public static String getTag() {
        return TAG;
    }
}
