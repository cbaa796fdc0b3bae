/*
 * Resolves, creates and fills the SDK's cache and data directories, and provides stream and string
 * file I/O helpers. getRootCacheDir sits under the external cache directory when one exists,
 * otherwise the internal one. The data, config, log and temp directories all hang beneath it. Most
 * directory getters call mkdirs on demand and ignore its result. In the config directory, a
 * hashed-key data file is paired with a marker file, and getCachedFileIfValid checks both.
 * copyStreamToFile closes the stream it is given, so moveFile and other callers must not reuse it.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.encoding.CharsetHolder;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCacheUtil {

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 248);

    /**
     * An empty str is returned as is, and so is str when the app id is empty. Otherwise str gets a
     * separator and then HashUtils.hash(appId) appended, so the same str yields different keys
     * under different app ids. The separator is left out when the app id already ends with the
     * suffix being tested.
     */
    public static String appendCacheKey(String str) {
        if (!TextUtils.isEmpty(str)) {
            String appId = ContextHolder.getInstance().getAppSettings().getAppId();
            if (!TextUtils.isEmpty(appId)) {
                str = new StringBuilder().append(str)
                        .append(appId.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 223))
                                ? "" : HexDecryptUtils.decrypt(new byte[]{}, 67))
                        .append(HashUtils.hash(appId)).toString();
            }
        }
        return str;
    }

    /**
     * Close errors are swallowed, so this can run in a finally block without hiding the original
     * exception.
     */
    public static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true only when the read loop reaches end of stream. Missing parent directories are
     * created first, and if that fails nothing is written and the result is false. Any Throwable
     * is logged with the target path and gives false. Both streams are closed on every path that
     * gets past the null check, including the caller's input stream.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File file) {
        boolean copied = false;
        if (!(inputStream == null || file == null)) {
            FileOutputStream fileOutputStream = null;
            try {
                File parentFile = file.getParentFile();
                if (parentFile == null || parentFile.exists() || parentFile.mkdirs()) {
                    fileOutputStream = new FileOutputStream(file);
                    // 16384 bytes (16 KB) are copied per read.
                    byte[] buffer = new byte[16384];
                    while (true) {
                        int read = inputStream.read(buffer);
                        // read returns -1 at end of stream; 0 is also taken as the end and counted
                        // as success.
                        if (read <= 0) {
                            copied = true;
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
            } catch (Throwable t) {
                String format = HexDecryptUtils.decrypt(new byte[]{}, 0);
                GDTLogger.d(String.format(format, file.getAbsolutePath()));
            } finally {
                closeQuietly(inputStream);
                closeQuietly(fileOutputStream);
            }
        }
        return copied;
    }

    /**
     * Only directories are handled; a plain file passed in is left in place. Children are removed
     * depth-first before the directory itself, because File.delete does not remove a non-empty
     * directory.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
            file.delete();
        }
    }

    /**
     * Recursively adds up file lengths, giving 0 for null or a non-directory. Example: a directory
     * holding a 100-byte file and a subdirectory with a 50-byte file gives 100 + 50 = 150.
     */
    public static long getDirectorySize(File file) {
        if (file == null || !file.isDirectory()) {
            return 0;
        }
        File[] listFiles = file.listFiles();
        int length = listFiles.length;
        long totalSize = 0;
        int i = 0;
        while (i < length) {
            totalSize += listFiles[i].isDirectory()
                    ? getDirectorySize(listFiles[i])
                    : listFiles[i].length();
            i++;
        }
        return totalSize;
    }

    /**
     * A fixed child of getRootCacheDir, created if absent.
     */
    public static File getDataCacheDir() {
        File rootCacheDir = getRootCacheDir();
        if (rootCacheDir == null) {
            return null;
        }
        rootCacheDir = new File(rootCacheDir, HexDecryptUtils.decrypt(new byte[]{}, 228));
        if (!rootCacheDir.exists()) {
            rootCacheDir.mkdirs();
        }
        return rootCacheDir;
    }

    /**
     * Returns a File for str inside the data cache directory even when that file does not exist,
     * so callers must check exists. An existing file has its modification time set to now, marking
     * it as recently used. The result is null for an empty name, a missing directory or any
     * exception.
     */
    public static File getCachedFile(String str) {
        File file = null;
        try {
            File dataCacheDir = getDataCacheDir();
            if (!(TextUtils.isEmpty(str) || dataCacheDir == null || !dataCacheDir.exists())) {
                dataCacheDir = new File(dataCacheDir, str);
                if (dataCacheDir.exists()) {
                    dataCacheDir.setLastModified(System.currentTimeMillis());
                }
                file = dataCacheDir;
            }
        } catch (Exception e) {
            AdLog.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 165), e);
        }
        return file;
    }

    /**
     * Unlike the sibling getters, this builds the path without creating the directory.
     */
    public static File getCachedFileDir() {
        return new File(ContextHolder.getInstance().getContext().getCacheDir(),
                HexDecryptUtils.decrypt(new byte[]{}, 212));
    }

    /**
     * Based on the application context's internal cache directory, not ContextHolder's context.
     */
    public static File getAppCacheDir(Context context) {
        File file = new File(context.getApplicationContext().getCacheDir(),
                Base64DecryptUtils.decrypt(new byte[]{}, 201));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getContextCacheDir(Context context) {
        File file = new File(context.getApplicationContext().getCacheDir(),
                HexDecryptUtils.decrypt(new byte[]{}, 124));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * getExternalCacheDir returns null when external storage is unavailable, and the internal
     * cache directory is used in that case.
     */
    public static File getExternalOrInternalCacheDir() {
        File externalCacheDir = ContextHolder.getInstance().getContext().getApplicationContext().getExternalCacheDir();
        File cacheDir = ContextHolder.getInstance().getContext().getApplicationContext().getCacheDir();
        return externalCacheDir == null ? cacheDir : externalCacheDir;
    }

    /**
     * str is hashed into a file name in the config directory. The data file is returned only when
     * both it and its marker exist. A marker left without data is deleted, so the next call skips
     * it. A hit refreshes both timestamps, and any exception yields null.
     */
    public static File getCachedFileIfValid(String str) {
        try {
            File configDir = getConfigDir();
            if (configDir == null) {
                return null;
            }
            String key = hashKey(str);
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            // the companion file marks the cached file as complete
            File markerFile = new File(configDir, key + Base64DecryptUtils.decrypt(new byte[]{}, 209));
            File dataFile = new File(configDir, key);
            if (!markerFile.exists()) {
                return null;
            }
            if (!dataFile.exists()) {
                markerFile.delete();
                return null;
            }
            dataFile.setLastModified(System.currentTimeMillis());
            markerFile.setLastModified(System.currentTimeMillis());
            AdLog.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 243), new Object[]{dataFile.getName()});
            return dataFile;
        } catch (Exception e) {
            AdLog.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 117), e);
            return null;
        }
    }

    public static File getCacheSubDir() {
        File file = new File(ContextHolder.getInstance().getContext().getCacheDir(),
                Base64DecryptUtils.decrypt(new byte[]{}, 1));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Holds the hashed-key data and marker file pairs read by getCachedFileIfValid.
     */
    public static File getConfigDir() {
        File rootCacheDir = getRootCacheDir();
        if (rootCacheDir == null) {
            return null;
        }
        rootCacheDir = new File(rootCacheDir, HexDecryptUtils.decrypt(new byte[]{}, 105));
        if (!rootCacheDir.exists()) {
            rootCacheDir.mkdirs();
        }
        return rootCacheDir;
    }

    public static File getNamedDir() {
        File file = new File(getAppDataDir(), HexDecryptUtils.decrypt(new byte[]{}, 207));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns a path in getNamedDir named by the hash of str, or null when the hash is empty; the
     * file itself is not created.
     */
    public static File getFileInDir(String str) {
        File namedDir = getNamedDir();
        if (namedDir != null) {
            str = hashKey(str);
            if (!TextUtils.isEmpty(str)) {
                return new File(namedDir, str);
            }
        }
        return null;
    }

    public static File getLogDir() {
        File rootCacheDir = getRootCacheDir();
        if (rootCacheDir == null) {
            return null;
        }
        rootCacheDir = new File(rootCacheDir, HexDecryptUtils.decrypt(new byte[]{}, 226));
        if (!rootCacheDir.exists()) {
            rootCacheDir.mkdirs();
        }
        return rootCacheDir;
    }

    /**
     * A cheap rename is tried first. If it fails, for example across file systems, the file is
     * copied and then the source is deleted. If the copy succeeds but the delete fails, the result
     * is false while the target already holds the data.
     */
    public static boolean moveFile(File source, File target) {
        if (source == null || target == null || !source.exists()) {
            return false;
        }
        if (source.renameTo(target)) {
            return true;
        }
        try {
            return copyStreamToFile(new FileInputStream(source), target) && source.delete();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * getDir with mode 0 (Context.MODE_PRIVATE) creates the directory if needed, and mkdirs is
     * called again on the same path.
     */
    public static File getPrivateDataDir() {
        File file = new File(ContextHolder.getInstance().getContext()
                .getDir(Base64DecryptUtils.decrypt(new byte[]{}, 114), 0)
                .getAbsolutePath());
        file.mkdirs();
        return file;
    }

    public static File getResourceCacheDir() {
        File file = new File(ContextHolder.getInstance().getContext().getCacheDir(),
                Base64DecryptUtils.decrypt(new byte[]{}, 112));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Base for the data, config, log and temp directories, placed under
     * getExternalOrInternalCacheDir.
     */
    public static File getRootCacheDir() {
        File file = new File(getExternalOrInternalCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 238));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getTempDir() {
        File rootCacheDir = getRootCacheDir();
        if (rootCacheDir == null) {
            return null;
        }
        rootCacheDir = new File(rootCacheDir, HexDecryptUtils.decrypt(new byte[]{}, 189));
        if (!rootCacheDir.exists()) {
            rootCacheDir.mkdirs();
        }
        return rootCacheDir;
    }

    /**
     * A null file, or an empty or null string, writes nothing and returns false. Otherwise the
     * file is overwritten in CharsetHolder.DEFAULT_CHARSET, and true is returned only after the
     * close succeeds.
     */
    public static boolean writeStringToFile(File file, String str) {
        boolean written = false;
        if (!(file == null || TextUtils.isEmpty(str))) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(str.getBytes(CharsetHolder.DEFAULT_CHARSET));
                fileOutputStream.flush();
                fileOutputStream.close();
                written = true;
            } catch (IOException e) {
            }
        }
        return written;
    }

    /**
     * Both hashKey and hashFileName delegate to HashUtils.hash, so the same input gives the same
     * name from either one.
     */
    public static String hashKey(String str) {
        return HashUtils.hash(str);
    }

    public static String hashFileName(String str) {
        return HashUtils.hash(str);
    }

    /**
     * Builds a path under getAppDataDir without creating anything.
     */
    public static File getFileInBaseDir(String str) {
        return new File(getAppDataDir().getAbsolutePath() + File.separator + str);
    }

    /**
     * Adds a fixed child name to the getFileInBaseDir path for str.
     */
    public static File getFileInSubDir(String str) {
        return new File(getFileInBaseDir(str).getAbsolutePath() + File.separator
                + HexDecryptUtils.decrypt(new byte[]{}, 151));
    }

    /**
     * Builds a path under getBaseDir, which is itself a fixed child of getAppDataDir.
     */
    public static File getFileInRootDir(String str) {
        return new File(getBaseDir() + File.separator + str);
    }

    public static File getDownloadCacheDir() {
        File file = new File(ContextHolder.getInstance().getContext().getCacheDir(),
                Base64DecryptUtils.decrypt(new byte[]{}, 137));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Context.getDir with mode 0 (private) creates the directory when it is missing.
     */
    public static File getAppDataDir() {
        return ContextHolder.getInstance().getContext()
                .getDir(HexDecryptUtils.decrypt(new byte[]{}, 232), 0);
    }

    public static File getBaseDir() {
        return new File(getAppDataDir().getAbsolutePath() + File.separator
                + HexDecryptUtils.decrypt(new byte[]{}, 36));
    }

    /**
     * The buffer is sized from available() and filled with a single read, then decoded with
     * CharsetHolder.DEFAULT_CHARSET. The result is null when the file is missing or an IOException
     * occurs.
     */
    public static String readFileToString(File file) {
        String str = null;
        if (file != null && file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
                str = new String(bytes, CharsetHolder.DEFAULT_CHARSET);
            } catch (IOException e) {
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return str;
    }
}
