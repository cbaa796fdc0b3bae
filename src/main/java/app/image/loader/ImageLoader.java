/*
 * Downloads images over HTTP, shrinks large ones, stores the encoded bytes in a private app
 * directory and gives each waiting caller a bitmap on the main thread. loadBitmap first checks
 * memoryCache, which maps a URL to the path of a stored file, and serves hits through a LoadTask
 * on TaskExecutor. On a miss it registers a callback set in callbacks before the OkHttp request is
 * queued, so later requests for the same URL join that set instead of starting another download.
 * The response is measured with a bounds-only decode and then either downsampled and recompressed
 * through compressAndCache or saved raw through writeToDisk. The notify methods then drain the set
 * and remove its key.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import app.singleton.Singleton;
import app.task.TaskExecutor;

import app.core.util.Md5Utils;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.ThreadUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State lives in the three fields below and is used from the caller's thread in loadBitmap, from
 * OkHttp threads in the response callback and from the main thread in the notify runnables.
 */
public class ImageLoader extends Singleton {
    /**
     * One client serves every download queued by loadBitmap.
     */
    public OkHttpClient httpClient;
    /**
     * Maps a URL to the absolute path of its stored file; with LruCache's default entry size of 1
     * it holds up to 500 entries, and eviction forgets the path without deleting the file.
     */
    public LruCache<String, String> memoryCache;
    /**
     * A key is present while a download for that URL is in flight; its set collects every callback
     * to notify when the download ends, after which the key is removed.
     */
    public ConcurrentHashMap<String, Set<ImageLoadCallback>> callbacks;

    /**
     * Success and failure from a download arrive on the main thread; a memory miss or a LoadTask
     * failure is reported on the thread that found it.
     */
    public interface ImageLoadCallback {
        void onSuccess(String contentUrl, Bitmap contentBitmap);

        void onFailure(String contentUrl, String failureReason);
    }

    /**
     * Returns whatever Singleton.getInstance holds for this class, cast to ImageLoader; the public
     * constructor is deprecated in favour of this.
     */
    public static ImageLoader getDefault() {
        return (ImageLoader) Singleton.getInstance(ImageLoader.class);
    }

    @Deprecated
    public ImageLoader() {
        httpClient = new OkHttpClient();
        memoryCache = new LruCache<>(500);
        callbacks = new ConcurrentHashMap<>();
        new LruCache<>(500);
    }

    /**
     * Creates the directory if it is missing. If the directory exists while memoryCache is still
     * empty, it deletes the directory's entries, so the first write after start-up clears files
     * whose paths were never recorded.
     */
    public final void prepareDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
            return;
        }
        // nothing is cached yet, so leftover files are cleared
        if (memoryCache.size() == 0) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    child.delete();
                }
            }
        }
    }

    /**
     * Without the key the URL counts as having no download in flight, so the next loadBitmap for
     * it sends a new request.
     */
    public final void removeCallbackKey(String url) {
        callbacks.remove(url);
    }

    /**
     * Names the file with the MD5 of the URL inside a private app directory (getDir mode 0), so
     * the same URL always overwrites the same file.
     */
    public final void writeToDisk(Context context, String url, byte[] data) {
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 237);
        File dir = context.getDir(Base64DecryptUtils.decrypt(new byte[]{}, 49), 0);
        prepareDir(dir);
        try {
            File file = new File(dir.getAbsolutePath(), Md5Utils.md5String(url));
            LogUtils.logVerbose(tag, Base64DecryptUtils.decrypt(new byte[]{}, 62) + file.getAbsolutePath());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 214) + formatByteSize(file.length()));
            fileOutputStream.flush();
            fileOutputStream.close();
            // The path is recorded only after the bytes are flushed and the stream is closed; an
            // IOException above skips this line, so the URL stays uncached.
            memoryCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 63) + e.getMessage());
        }
    }

    /**
     * Does nothing if no set is registered for the url; otherwise the callbacks run later on the
     * main thread, and the key is removed even when the set is empty.
     */
    public final void notifyFailureCallbacks(String url, String reason) {
        if (callbacks.containsKey(url)) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set set = callbacks.get(url);
                    if (set != null && set.size() > 0) {
                        for (Object next : set) {
                            ImageLoadCallback imageLoadCallback = (ImageLoadCallback) next;
                            imageLoadCallback.onFailure(url, reason);
                        }
                        set.clear();
                    }
                    removeCallbackKey(url);
                }
            });
        }
    }

    /**
     * Each callback gets a mutable RGB_565 copy, and a copy that returns null or throws becomes an
     * onFailure for that callback alone.
     */
    public final void notifyBitmapCallbacks(String url, Bitmap bitmap) {
        if (callbacks.containsKey(url)) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set set = callbacks.get(url);
                    if (set != null && set.size() > 0) {
                        for (Object next : set) {
                            ImageLoadCallback imageLoadCallback = (ImageLoadCallback) next;
                            try {
                                // every callback gets its own copy, the shared bitmap is recycled below
                                Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (copy != null) {
                                    imageLoadCallback.onSuccess(url, copy);
                                } else {
                                    imageLoadCallback.onFailure(url, HexDecryptUtils.decrypt(new byte[]{}, 28));
                                }
                            } catch (Exception e) {
                                imageLoadCallback.onFailure(url, Base64DecryptUtils.decrypt(new byte[]{}, 142));
                            }
                        }
                        set.clear();
                        // Recycling runs only after every copy exists, so receivers must keep
                        // their copies and never the bitmap passed in here.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    removeCallbackKey(url);
                }
            });
        }
    }

    /**
     * A hit only means a path is recorded; LoadTask re-reads and decodes the file on a worker
     * thread.
     */
    public final void loadFromMemory(String url, ImageLoadCallback callback) {
        if (memoryCache != null) {
           if (memoryCache.get(url) != null) {
               TaskExecutor.getInstance().execute(new LoadTask(this, url, callback));
               return;
           }
        }
        // A miss fails at once on the calling thread, not the main thread.
        callback.onFailure(url, HexDecryptUtils.decrypt(new byte[]{}, 5));
    }

    /**
     * Thresholds are powers of 1024. For example, 1536 bytes falls in the second branch and is
     * formatted as 1536 / 1024 = 1.5 before its unit suffix is added; zero skips formatting.
     */
    public static String formatByteSize(long size) {
        String format;
        DecimalFormat decimalFormat = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 68));
        String zeroSize = HexDecryptUtils.decrypt(new byte[]{}, 15);
        if (size == 0) {
            return zeroSize;
        }
        if (size < 1024) {
            format = decimalFormat.format((double) size) + Base64DecryptUtils.decrypt(new byte[]{}, 122);
        } else if (size < 1048576) {
            format = decimalFormat.format(((double) size) / 1024.0d) + Base64DecryptUtils.decrypt(new byte[]{}, 5);
        } else if (size < 1073741824) {
            format = decimalFormat.format(((double) size) / 1048576.0d) + HexDecryptUtils.decrypt(new byte[]{}, 244);
        } else {
            format = decimalFormat.format(((double) size) / 1073741824.0d) + HexDecryptUtils.decrypt(new byte[]{}, 241);
        }
        return format;
    }

    /**
     * The pattern is compiled on every call, and find() succeeds if any part of the input matches,
     * not only the whole string.
     */
    public boolean matchesPattern(String inputString) {
        Pattern pattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 230));
        Matcher matcher = pattern.matcher(inputString);

        return matcher.find();
    }

    /**
     * Control flow: a decodable cached file goes to loadFromMemory; a download already in flight
     * gets this callback added to its set; otherwise a new GET is queued and the outcome reaches
     * every registered callback.
     */
    public void loadBitmap(Context context, String url, ImageLoadCallback imageLoadCallback) {
        if (isCached(url)) {
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 49) + url);
            loadFromMemory(url, imageLoadCallback);
            return;
        }
        if (callbacks.containsKey(url)) {
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 233) + url;
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 244), message);
            // ConcurrentHashMap holds no null values, so the set returned here is the live set the
            // notify methods will drain.
            Set callbackSet = callbacks.get(url);
            if (callbackSet == null) {
                callbackSet = new HashSet();
            }
            callbackSet.add(imageLoadCallback);
            return;
        }
        try {
            final String requestUrl;
            String tag;
            // the part after the last separator is URL-encoded when it matches the pattern
            int segmentStart = url.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 145)) + 1;
            // lastIndexOf returns -1 when the separator is absent, so segmentStart becomes 0 and
            // the URL is requested unchanged; a trailing separator gives an empty segment.
            if (segmentStart > 0) {
                String segment = url.substring(segmentStart);
                if (matchesPattern(segment)) {
                    segment = URLEncoder.encode(segment, Base64DecryptUtils.decrypt(new byte[]{}, 42));
                }
                requestUrl = url.substring(0, segmentStart) + segment;
            } else {
                requestUrl = url;
            }
            final Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.get();
            requestBuilder.url(requestUrl);
            final Request request = requestBuilder.build();
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 192);
            LogUtils.logVerbose(tag, Base64DecryptUtils.decrypt(new byte[]{}, 149) + url);
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 223);
            LogUtils.logVerbose(tag, HexDecryptUtils.decrypt(new byte[]{}, 47) + requestUrl);
            // The set is stored under the original url, not requestUrl, and before enqueue, so
            // both the notify methods and later joining calls find it.
            final Set callbackSet = new HashSet();
            callbackSet.add(imageLoadCallback);
            callbacks.put(url, callbackSet);
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notifyFailureCallbacks(url, HexDecryptUtils.decrypt(new byte[]{}, 137) + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        byte[] content = response.body().bytes();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // With inJustDecodeBounds only outWidth and outHeight are filled and no
                        // pixels are allocated.
                        options.inJustDecodeBounds = true;
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(content);
                        BitmapFactory.decodeStream(byteArrayInputStream, null, options);
                        byteArrayInputStream.close();
                        // Counts 80 KiB blocks minus one. For example, 50,000 bytes gives 0 - 1 =
                        // -1 and 200,000 bytes gives 2 - 1 = 1.
                        int length = (content.length / 81920) - 1;
                        // Targets at most 262144 pixels. For example, 2048x1536 gives
                        // ceil(sqrt(3145728 / 262144)) = ceil(3.46) = 4, which
                        // calculateInSampleSize keeps at 4.
                        int sampleSize = calculateInSampleSize(options, -1, 262144);
                        options.inSampleSize = sampleSize;
                        if (sampleSize > 1) {
                            // Estimates the size after sampling. For example, 200,000 bytes with
                            // sample 2 gives 50,000 / 81920 - 1 = -1.
                            length = (content.length / (sampleSize * sampleSize)) / 81920 - 1;
                        }
                        String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 160);
                        LogUtils.logVerbose(logTag, HexDecryptUtils.decrypt(new byte[]{}, 248) + formatSize((long) content.length));
                        if (length > 1) {
                            logTag = Base64DecryptUtils.decrypt(new byte[]{}, 226);
                            LogUtils.logVerbose(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 0) + options.inSampleSize);
                        }
                        options.inJustDecodeBounds = false;
                        // The large path is taken when the image exceeds 262144 pixels (sample 2
                        // or more) or, at sample 1, when it is at least 81920 bytes.
                        if (sampleSize >= 2 || length >= 0) {
                            // large image: decode downsampled, recompress into the cache and deliver
                            ByteArrayInputStream sampledStream = new ByteArrayInputStream(content);
                            Bitmap sampled = BitmapFactory.decodeStream(sampledStream, null, options);
                            sampledStream.close();
                            if (sampled != null) {
                                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 147));
                                // compressAndCache runs its JPEG loop only when it starts at
                                // quality 90, which this call passes.
                                compress(ImageLoader.this, context, 90, url, sampled);
                                if (sampled != null) {
                                    deliverBitmap(ImageLoader.this, url, sampled);
                                    return;
                                }
                            }
                        } else {
                            // small image: store the raw bytes and decode them as they are
                            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 69));
                            // Raw bytes are stored unchanged, so the cached file has the original
                            // encoding.
                            saveBytes(ImageLoader.this, context, url, content);
                            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 133) + memoryCache.get(url));
                            File file = new File(memoryCache.get(url));
                            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 158), file.exists() + HexDecryptUtils.decrypt(new byte[]{}, 9) + memoryCache.get(url) + HexDecryptUtils.decrypt(new byte[]{}, 210) + file.getTotalSpace());
                            if (BitmapFactory.decodeFile(memoryCache.get(url)) == null) {
                                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 9));
                                decodeBitmap(content);
                            }
                            ByteArrayInputStream rawStream = new ByteArrayInputStream(content);
                            Bitmap decoded = BitmapFactory.decodeStream(rawStream);
                            rawStream.close();
                            if (decoded != null) {
                                deliverBitmap(ImageLoader.this, url, decoded);
                                return;
                            }
                            // Glide is the last attempt when BitmapFactory cannot decode the
                            // bytes; the blocking get is acceptable because this thread is not the
                            // main thread.
                            Future future = Glide.with(context).asBitmap().load(url).submit();
                            Bitmap glideBitmap = null;
                            try {
                                glideBitmap = (Bitmap) future.get();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            if (glideBitmap != null) {
                                deliverBitmap(ImageLoader.this, url, glideBitmap);
                                return;
                            }
                        }
                        // Reached when every decode attempt on the chosen path returned null.
                        notifyFailureCallbacks(url, HexDecryptUtils.decrypt(new byte[]{}, 111));
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        notifyFailureCallbacks(url, Base64DecryptUtils.decrypt(new byte[]{}, 95) + ex.getMessage());
                    }
                }
            });
        } catch (Throwable th) {
            // Catches failures before the call is queued; notifyFailureCallbacks acts only if the
            // url's set was already registered.
            notifyFailureCallbacks(url, Base64DecryptUtils.decrypt(new byte[]{}, 68) + th.getMessage());
        }
    }

    /**
     * A URL counts as cached only if its path is recorded and the file still decodes, which costs
     * a full decode on every check.
     */
    public final boolean isCached(String url) {
        return memoryCache.get(url) == null ? false : BitmapFactory.decodeFile(memoryCache.get(url)) == null ? false : true;
    }

    /**
     * Encodes the bitmap, shrinking it toward 81920 bytes, writes the result under key and returns
     * the bitmap that was encoded.
     */
    public final Bitmap compressAndCache(Context context, int quality, String key, Bitmap bitmap) {
        Bitmap result = bitmap;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        CompressFormat compressFormat;
        if (!bitmap.hasAlpha()) {
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 98));
            compressFormat = CompressFormat.JPEG;
            // a pass runs at quality 90, further passes lower the quality by 5 while the output exceeds 81920 bytes
            for (; byteArrayOutputStream.toByteArray().length > 81920 && quality > 5 || quality == 90; quality -= 5) {
                byteArrayOutputStream.reset();
                result.compress(compressFormat, quality, byteArrayOutputStream);
            }
        } else {
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 255));
            compressFormat = CompressFormat.PNG;
            // PNG is lossless, so the quality value has no effect on its size.
            result.compress(compressFormat, quality, byteArrayOutputStream);
            if (byteArrayOutputStream.toByteArray().length > 81920) {
                String tag = HexDecryptUtils.decrypt(new byte[]{}, 54);
                LogUtils.logVerbose(tag, Base64DecryptUtils.decrypt(new byte[]{}, 51) + formatByteSize((long) byteArrayOutputStream.toByteArray().length));
                // too large: decode again downsampled in RGB_565 and recompress
                Options options = new Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
                // Targets 65536 pixels. For example, 512x512 gives ceil(sqrt(262144 / 65536)) = 2;
                // RGB_565 then drops the alpha channel.
                options.inSampleSize = calculateInSampleSize(options, -1, 65536);
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Config.RGB_565;
                result = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
                byteArrayOutputStream.reset();
                result.compress(compressFormat, quality, byteArrayOutputStream);
            }
        }
        try {
            // Whichever branch ran, the encoded bytes are stored under key, and writeToDisk
            // records the path itself.
            writeToDisk(context, key, byteArrayOutputStream.toByteArray());
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * maxPixels sets a lower bound ceil(sqrt(w*h/maxPixels)) and minSide an upper bound
     * floor(min(w,h)/minSide); -1 disables either. If the upper bound falls below the lower, the
     * lower wins. Otherwise the upper bound is used when minSide is set, the lower bound when only
     * maxPixels is set, and 1 when both are -1.
     */
    public static int computeSampleSize(Options options, int minSide, int maxPixels) {
        int lowerBound;
        int upperBound;
        double width = (double) options.outWidth;
        double height = (double) options.outHeight;
        if (maxPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int) Math.ceil(Math.sqrt((width * height) / ((double) maxPixels)));
        }
        if (minSide == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(width / ((double) minSide)), Math.floor(height / ((double) minSide)));
        }
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (maxPixels != -1 || minSide != -1) {
            return minSide == -1 ? lowerBound : upperBound;
        } else {
            return 1;
        }
    }

    public static int calculateInSampleSize(Options options, int minSide, int maxPixels) {
        int initialSize = computeSampleSize(options, minSide, maxPixels);
        // powers of two up to 8, multiples of 8 above
        if (initialSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            return roundedSize;
        }
        return ((initialSize + 7) / 8) * 8;
    }

    /**
     * Decodes at full size and returns null when the bytes are not an image.
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
        Options options = new Options();
        options.inSampleSize = 1;
        InputStream inputStream = new ByteArrayInputStream(bytes);
        // get() on a freshly made SoftReference returns the bitmap at once, and the local variable
        // then keeps it strongly reachable.
        Bitmap bitmap = new SoftReference<>(BitmapFactory.decodeStream(inputStream, null, options)).get();
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * These static helpers forward to instance methods; LoadTask and the response callback reach
     * the loader through them.
     */
    public static void removeKey(ImageLoader loader, String url) {
        loader.removeCallbackKey(url);
    }

    public static ConcurrentHashMap getCallbacks(ImageLoader loader) {
        return loader.callbacks;
    }

    public static void deliverBitmap(ImageLoader loader, String url, Bitmap bitmap) {
        loader.notifyBitmapCallbacks(url, bitmap);
    }

    public static String formatSize(long size) {
        return formatByteSize(size);
    }

    public static Bitmap compress(ImageLoader loader, Context context, int quality, String key, Bitmap bitmap) {
        return loader.compressAndCache(context, quality, key, bitmap);
    }

    public static void saveBytes(ImageLoader loader, Context contentContext, String url, byte[] bytes) {
        loader.writeToDisk(contentContext, url, bytes);
    }

    public static void notifyFailure(ImageLoader loader, String url, String reason) {
        loader.notifyFailureCallbacks(url, reason);
    }

    public static LruCache getMemoryCache(ImageLoader loader) {
        return loader.memoryCache;
    }
}
