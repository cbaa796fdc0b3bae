/*
 * Decides whether a file is an image by having BitmapFactory read only its header, then matching
 * the reported MIME type against mimeTypes.
 */
package app.core.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageUtils {

    public static final String[] mimeTypes = {};

    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outMimeType without allocating pixels. A file that cannot be
        // read leaves it null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        for (String type : mimeTypes) {
            if (TextUtils.equals(options.outMimeType, type)) {
                return true;
            }
        }
        return false;
    }
}
