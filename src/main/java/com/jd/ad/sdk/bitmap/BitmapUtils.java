/*
 * Decodes one of two fixed drawable resources into a Bitmap through the context held by
 * ContextHolder, and returns null while that context is absent.
 */
package com.jd.ad.sdk.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jd.ad.sdk.utils.ContextHolder;
import com.jh.hdrqjh.mi.R;

/**
 * bmp 图片工具类
 */
public class BitmapUtils {
    /**
     * 获取广告图片
     * @return bitmap
     */
    public static Bitmap getPrimaryBitmap() {
        // A null context leaves no Resources to decode from, so callers must handle a null Bitmap.
        if (ContextHolder.getContext() != null) {
            return BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), R.drawable.nyv);
        }
        return null;
    }

    /**
     * 获取广告图片
     * @return bitmap
     */
    public static Bitmap getSecondaryBitmap() {
        if (ContextHolder.getContext() != null) {
            return BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), R.drawable.csx);
        }
        return null;
    }
}
