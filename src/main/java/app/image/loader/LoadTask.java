/*
 * Serves a URL that is already cached by decoding its stored file on a TaskExecutor worker and
 * posting the bitmap to the main thread. The path is read from the loader's memoryCache through
 * ImageLoader.getMemoryCache on each use. Failures are reported straight from the worker thread.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.banner.tracking.LogUtils;
import ads.banner.tracking.ThreadUtils;

import app.task.BaseTask;

import java.io.File;

public class LoadTask extends BaseTask {
    private final ImageLoader.ImageLoadCallback callback;
    private final ImageLoader imageLoader;
    /**
     * Used both as the memoryCache key and as the URL argument of every callback.
     */
    private final String key;

    public LoadTask(ImageLoader imageLoader, String url, ImageLoader.ImageLoadCallback imageLoadCallback) {
        this.imageLoader = imageLoader;
        key = url;
        callback = imageLoadCallback;
    }

    @Override
    public void doWork() {
        // A recorded path whose file no longer exists fails immediately without attempting a
        // decode.
        if (new File((String) ImageLoader.getMemoryCache(imageLoader).get(key)).exists()) {
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 172);
            try {
                LogUtils.logVerbose(tag, Base64DecryptUtils.decrypt(new byte[]{}, 235) + ((String) ImageLoader.getMemoryCache(imageLoader).get(key)));
                // Decodes at full size with no sampling, on the worker thread.
                Bitmap bitmap= BitmapFactory.decodeFile((String) ImageLoader.getMemoryCache(imageLoader).get(key));
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 36), new StringBuilder().append(Base64DecryptUtils.decrypt(new byte[]{}, 13)).append(bitmap == null).toString());
                String sizeTag = HexDecryptUtils.decrypt(new byte[]{}, 196);
                StringBuilder message = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 228)).append(bitmap.getByteCount());
                message.append(HexDecryptUtils.decrypt(new byte[]{}, 236));
                message.append(ImageLoader.formatSize((long) bitmap.getByteCount()));
                LogUtils.logVerbose(sizeTag, message.toString());
                if (bitmap != null) {
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Delivers the decoded bitmap itself, not a copy, and nothing here
                                // recycles it; a throwing callback is only printed.
                                callback.onSuccess(key, bitmap);
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Throwable e) {
                // Any error while decoding or logging ends as one onFailure, on the worker thread
                // rather than the main thread.
                callback.onFailure(key, HexDecryptUtils.decrypt(new byte[]{}, 86));
                e.printStackTrace();
            }
        } else {
            callback.onFailure(key, Base64DecryptUtils.decrypt(new byte[]{}, 194));
        }
    }
}
