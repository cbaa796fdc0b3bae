/*
 * Resolves app-private directories, creates them on first use and returns their absolute paths.
 */
package app.core.util;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public final class FileDirUtils {

    public static String getOrCreateDir(Context context, String dirName) {
        File dir = new File(context.getFilesDir(), dirName);
        if (!dir.exists()) {
            // The path is returned whether or not mkdirs succeeds.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getExternalDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        // When external files storage is unavailable (null), this falls back to internal files
        // storage.
        File base = externalFilesDir == null ? context.getFilesDir() : externalFilesDir;
        File dir = new File(base.getAbsolutePath(), HexDecryptUtils.decrypt(new byte[]{}, 196));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

}
