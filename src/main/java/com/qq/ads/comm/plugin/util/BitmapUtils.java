/*
 * Decodes images for an ImageView without loading more pixels than the view needs, and loads
 * animated images as Movie objects. decodeSampledBitmap drives the main path. A bounds-only decode
 * reads the image size, calculateTargetSize picks a target from the view or the screen, and
 * calculateInSampleSize turns that into a subsampling factor. A second decode then reads the
 * pixels, and scaleBitmap fits the result exactly when the target came from the aspect ratio.
 * loadMovie checks the file header with isGif before reading the whole file. decodeResource,
 * decodeBitmap, loadMovie and isGif log failures through AdLog and return null or false instead of
 * throwing.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;

import app.ad.device.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class BitmapUtils {
    /**
     * Returns 1 when the image already fits in both dimensions, otherwise the larger of the
     * rounded width and height ratios. For a 4000x3000 image and a 1080x1920 target, 4000/1080
     * rounds to 4 and 3000/1920 rounds to 2, so 4 is returned. The result is not forced to a power
     * of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqW, int reqH) {
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= reqW && height <= reqH) {
            return 1;
        }
        float heightRatio = ((float) height) * 1.0F;
        return Math.max(Math.round((((float) width) * 1.0F) / ((float) reqW)), Math.round(heightRatio / ((float) reqH)));
    }
    /**
     * A non-positive id returns null without touching resources, and a decode exception is logged
     * and also gives null.
     */
    public static Bitmap decodeResource(Context c, int resId) {
        if (resId <= 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(c.getResources(), resId);
        } catch (Exception e2) {
            AdLog.log(e2.getMessage(), e2);
            return null;
        }
    }
    /**
     * Stretches each axis on its own to exactly w by h, so the aspect ratio can change. Scaling
     * 200x100 to 100x100 uses factors 0.5 and 1.0. The input comes back unchanged when it is null,
     * when either target is zero, or when it already has that size. Otherwise a new filtered
     * bitmap is created and the original is left to the caller.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        if (bitmap == null || w == 0 || h == 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int bmpH = bitmap.getHeight();
        if (width == w && h == bmpH) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(((float) w) / ((float) width), ((float) h) / ((float) bmpH));
        return Bitmap.createBitmap(bitmap, 0, 0, width, bmpH, matrix, true);
    }
    /**
     * The first decode only fills outWidth and outHeight. inJustDecodeBounds must be cleared
     * before the second decode, or that decode returns no pixels. RGB_565 uses two bytes per pixel
     * and keeps no alpha.
     */
    public static Bitmap decodeSampledBitmap(String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, options);
        ImageSize imageSize = calculateTargetSize(imageView, options.outWidth, options.outHeight);
        options.inSampleSize = calculateInSampleSize(options, ImageSize.getWidth(imageSize), ImageSize.getHeight(imageSize));
        options.inJustDecodeBounds = false;
        // If the file can't be decoded this is null, and scaleBitmap passes the null through.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Extra scaling happens only when calculateTargetSize derived one side from the aspect
        // ratio and the image was larger than the fixed side, because sampling shrinks only by
        // whole factors.
        if (ImageSize.isNeedScale(imageSize)) {
            return scaleBitmap(bitmap, ImageSize.getWidth(imageSize), ImageSize.getHeight(imageSize));
        }
        return bitmap;
    }
    public static Bitmap decodeSampledBitmap(File file, ImageView imageView) {
        return decodeSampledBitmap(file.getAbsolutePath(), imageView);
    }
    public static Bitmap decodeBitmap(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            AdLog.log(e.getMessage(), e);
            return null;
        }
    }
    /**
     * Returns null when isGif rejects the file, when reading or decoding throws, or when the
     * decoded movie reports zero width or height. The whole file is buffered in memory before
     * decoding.
     */
    public static Movie loadMovie(File file) {
        long start = System.currentTimeMillis();
        if (isGif(file)) {
            FileInputStream fis = null;
            ByteArrayOutputStream bos = null;
            Movie movie;
            try {
                fis = new FileInputStream(file);
                bos = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];
                // Reads 1 KB chunks until read reports the end of the stream.
                while (true) {
                    int len = fis.read(buffer);
                    if (len <= 0) {
                        break;
                    }
                    bos.write(buffer, 0, len);
                }
                bos.flush();
                byte[] bArr = bos.toByteArray();
                movie = Movie.decodeByteArray(bArr, 0, bArr.length);
                try {
                    fis.close();
                } catch (Exception e) {
                    AdLog.log(e.getMessage(), e);
                }
                try {
                    bos.close();
                } catch (Exception e2) {
                    AdLog.log(e2.getMessage(), e2);
                }
            } catch (Throwable th) {
                // Any failure, errors included, leaves the movie null and the streams are closed
                // afterwards. If the logging call itself throws, the streams are closed before
                // that throwable is rethrown.
                movie = null;
                try {
                    AdLog.log(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 179)).append(th.getMessage()).toString(), th);
                } catch (Throwable th2) {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e3) {
                            AdLog.log(e3.getMessage(), e3);
                        }
                    }
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (Exception e4) {
                            AdLog.log(e4.getMessage(), e4);
                        }
                    }
                    throw th2;
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e3) {
                        AdLog.log(e3.getMessage(), e3);
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception e4) {
                        AdLog.log(e4.getMessage(), e4);
                    }
                }
            }
            if (movie != null) {
                long end = System.currentTimeMillis();
                float sizeKb = file.length() / 1024.0F;
                int width = movie.width();
                int height = movie.height();
                // Logs the size in KB, the dimensions, the duration, the milliseconds since start
                // and the path.
                Object[] args = {sizeKb, width, height, movie.duration(), end - start, file.getAbsoluteFile()};
                AdLog.log(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 61), args), new Object[0]);
                // A movie that decoded but has zero width or height is still rejected.
                if (width == 0 || height == 0) {
                    AdLog.log(HexDecryptUtils.decrypt(new byte[]{}, 177) + width + HexDecryptUtils.decrypt(new byte[]{}, 128) + height);
                    return null;
                }
            }
            return movie;
        }
        return null;
    }
    /**
     * Returns true only when the file exists, holds at least six bytes, and those bytes match a
     * fixed signature that accepts two values at the fifth position. Null, missing, short or
     * unreadable files are logged and give false.
     */
    public static boolean isGif(File file) {
        boolean isGif = false;
        String message;
        if (file == null) {
            message = HexDecryptUtils.decrypt(new byte[]{}, 160);
        } else if (file.exists()) {
            if (file.length() >= 6) {
                FileInputStream in = null;
                try {
                    in = new FileInputStream(file);
                    byte[] sixBytes = new byte[6];
                    // A single read may return fewer than six bytes even for a longer file; that
                    // case is logged and treated as no match.
                    int len = in.read(sixBytes);
                    if (len < 6) {
                        AdLog.log(file.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 7) + len + Base64DecryptUtils.decrypt(new byte[]{}, 160));
                    } else {
                        isGif = sixBytes[0] == (byte) 71 && sixBytes[1] == (byte) 73 && sixBytes[2] == (byte) 70 && sixBytes[3] == (byte) 56 && (sixBytes[4] == (byte) 55 || sixBytes[4] == (byte) 57) && sixBytes[5] == (byte) 97;
                    }
                    try {
                        in.close();
                    } catch (Exception e) {
                        AdLog.log(e.getMessage(), e);
                    }
                } catch (Exception e2) {
                    AdLog.log(e2.getMessage(), e2);
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e3) {
                            AdLog.log(e3.getMessage(), e3);
                        }
                    }
                } catch (Throwable th) {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e4) {
                            AdLog.log(e4.getMessage(), e4);
                        }
                    }
                    throw th;
                }
                return isGif;
            } else {
                message = file.getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 51) + file.length();
            }
        } else {
            message = file.getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 218);
        }
        AdLog.log(message);
        return isGif;
    }
    /**
     * Starts from the view's measured size and falls back to the positive layout-param size when
     * the view is not yet measured. The value -2 is LayoutParams.WRAP_CONTENT. When exactly one
     * side wraps and the other is known, the wrapped side follows the image aspect ratio. Any side
     * still unknown falls back to the screen size, so a null view gives the screen dimensions.
     */
    public static ImageSize calculateTargetSize(ImageView imageView, int imageWidth, int imageHeight) {
        ImageSize imageSize = new ImageSize();
        int targetWidth = 0;
        int targetHeight;
        if (imageView != null) {
            int viewWidth = imageView.getWidth();
            targetHeight = imageView.getHeight();
            ViewGroup.LayoutParams layoutParam = imageView.getLayoutParams();
            if (layoutParam != null) {
                if (viewWidth <= 0 && layoutParam.width > 0) {
                    viewWidth = layoutParam.width;
                }
                if (targetHeight <= 0 && layoutParam.height > 0) {
                    targetHeight = layoutParam.height;
                }
                if (imageWidth > 0 && imageHeight > 0) {
                    if (viewWidth > 0 && layoutParam.width != -2 && layoutParam.height == -2) {
                        // Fixed width, wrap_content height: derive height from the image aspect ratio.
                        targetHeight = Math.round((float) (imageHeight * viewWidth) / imageWidth);
                        // For a 1000x500 image in a view 400 wide, the height becomes
                        // round(500*400/1000) = 200. Scaling is flagged because 1000 exceeds 400.
                        ImageSize.setNeedScale(imageSize, imageWidth > viewWidth);
                        targetWidth = viewWidth;
                    } else if (targetHeight > 0 && layoutParam.height != -2 && layoutParam.width == -2) {
                        // Fixed height, wrap_content width: derive width from the image aspect ratio.
                        targetWidth = Math.round((float) (imageWidth * targetHeight) / imageHeight);
                        // In this branch the view's own width is ignored and targetWidth comes
                        // only from the ratio.
                        ImageSize.setNeedScale(imageSize, imageHeight > targetHeight);
                    } else {
                        targetWidth = viewWidth;
                    }
                } else {
                    targetWidth = viewWidth;
                }
            } else {
                targetWidth = viewWidth;
            }
        } else {
            targetHeight = 0;
        }
        Context context = ContextHolder.getInstance().getContext();
        // Zero or negative targets fall back to the screen size, read through the shared
        // application context.
        int width = targetWidth <= 0 ? DeviceInfo.getScreenWidth(context) : targetWidth;
        int height = targetHeight <= 0 ? DeviceInfo.getScreenHeight(context) : targetHeight;
        ImageSize.setWidth(imageSize, width);
        ImageSize.setHeight(imageSize, height);
        return imageSize;
    }
    /**
     * Encodes the bitmap as PNG at quality 100 into memory. With recycleBitmap true, the bitmap is
     * recycled right after compress, so the caller must not draw or reuse it. The bytes are
     * already in the stream by then.
     */
    public static byte[] compressToPng(Bitmap bitmap, boolean recycleBitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        if (recycleBitmap) {
            bitmap.recycle();
        }
        byte[] result = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            AdLog.log(e.getMessage(), e);
        }
        return result;
    }
    /**
     * Mutable result of calculateTargetSize. needScale starts false and only the two aspect-ratio
     * branches set it. The static accessors take the instance as an argument, and each setter
     * returns the value it stored.
     */
    public static class ImageSize {
        public int width;
        public int height;
        public boolean needScale;
        public static int getWidth(ImageSize size) {
            return size.width;
        }
        public static int setWidth(ImageSize size, int value) {
            size.width = value;
            return value;
        }
        public static boolean setNeedScale(ImageSize size, boolean value) {
            size.needScale = value;
            return value;
        }
        public static int getHeight(ImageSize size) {
            return size.height;
        }
        public static int setHeight(ImageSize size, int value) {
            size.height = value;
            return value;
        }
        public static boolean isNeedScale(ImageSize size) {
            return size.needScale;
        }
        public final int height() {
            return this.height;
        }
        public final int width() {
            return this.width;
        }
    }
}
