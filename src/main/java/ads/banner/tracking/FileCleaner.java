/*
 * Deletes directory trees tied to the app: the cache, the external cache, the files directory, two
 * paths built by wrapping the package name in decrypted strings, and any paths the caller passes.
 * Every route ends in deleteRecursive, which empties a directory depth-first, logging each entry,
 * and then removes the directory itself. Per-file exceptions are logged, not thrown.
 */
package ads.banner.tracking;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class FileCleaner {

    public static void clearPackageDir(Context context) {
        String path = HexDecryptUtils.decrypt(new byte[]{}, 246) + context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 58);
        File dir = new File(path);
        deleteRecursive(dir);
    }

    public static void clearFilesDir(Context context) {
        File dir = context.getFilesDir();
        deleteRecursive(dir);
    }

    public static void deletePath(String path) {
        File dir = new File(path);
        deleteRecursive(dir);
    }

    /**
     * Order is the caches first, then the package-based paths and the files directory, then each
     * extra path in the order given.
     */
    public static void clearAll(Context context,String...directories) {
        clearCacheDir(context);
        clearExternalCacheDir(context);
        clearOtherPackageDir(context);

        clearPackageDir(context);
        clearFilesDir(context);

        for (String dir:directories) {
            deletePath(dir);
        }
    }

    public static void clearOtherPackageDir(Context context) {
        String path = HexDecryptUtils.decrypt(new byte[]{}, 164) + context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 134);
        File dir = new File(path);
        deleteRecursive(dir);
    }

    public static void clearCacheDir(Context context) {
        File dir = context.getCacheDir();
        deleteRecursive(dir);
    }

    public static void clearExternalCacheDir(Context context) {
        String state = Environment.getExternalStorageState();
        // The external cache is removed only when the storage state equals the decrypted string. A
        // null getExternalCacheDir result is accepted by deleteRecursive and does nothing.
        if (state.equals(Base64DecryptUtils.decrypt(new byte[]{}, 117))) {
            File dir = context.getExternalCacheDir();
            deleteRecursive(dir);
        }
    }

    /**
     * Does nothing for a null path, a missing path or a plain file, so passing a file here never
     * deletes it. A null listFiles result also leaves the directory untouched.
     */
    public static void deleteRecursive(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String tip = Base64DecryptUtils.decrypt(new byte[]{}, 56) + file.getPath();
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 187);
            Log.i(tag, tip);
            try {
                boolean result;
                if (file.isDirectory()) {
                    // continue skips the result log for subdirectories, which handle their own
                    // entries and removal.
                    deleteRecursive(file);
                    continue;
                }
                result = file.delete();
                Log.i(HexDecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 76) + result);
            } catch (Exception e) {
               Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 44) + e.toString());
            }
        }
        // File.delete fails on a non-empty directory, so any child that could not be deleted keeps
        // this directory and its ancestors in place. The result is not checked.
        dir.delete();
    }
}
