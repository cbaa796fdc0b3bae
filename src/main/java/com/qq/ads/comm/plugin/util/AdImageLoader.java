/*
 * Loads ad images into ImageViews and reads related settings, with every URL and key rebuilt at
 * run time from decrypted fragments. buildImageUrl picks a prefix and suffix by ad type and video
 * flag, appends fixed segments, and asks the ContextHolder's ad URL resolver for the final URL.
 * The load methods hand that URL, or a fixed decrypted one, to the ImageLoader singleton. The
 * cache getters and the report check also read through ContextHolder.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.model.AdItem;

public class AdImageLoader {


    public static String buildImageUrl(AdType type, boolean isVideo) {
        String imageAdrUrlPrefix;
        String imageSuffix;

        // Reward video, reward video 2, fullscreen unified interstitial and full interstitial 3
        // share one prefix and image suffix. Every other type, NATIVEUNIFIEDAD included, takes the
        // default branch. The video suffix is the same fragment in both branches.
        switch (type) {
            case REWARDVIDEOAD:
            case REWARDVIDEOAD2:
            case UNIFIED_INTERSTITIAL_FULLSCREEN:
            case INTERSTITIAL3_FULL:
                imageAdrUrlPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 170);
                imageSuffix = isVideo ? Base64DecryptUtils.decrypt(new byte[]{}, 17) : HexDecryptUtils.decrypt(new byte[]{}, 77);
                break;
            case NATIVEUNIFIEDAD:
            default:
                imageAdrUrlPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 56);
                imageSuffix = isVideo ? Base64DecryptUtils.decrypt(new byte[]{}, 17) : HexDecryptUtils.decrypt(new byte[]{}, 113);
                break;
        }
        StringBuilder builder = new StringBuilder(imageAdrUrlPrefix);
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 7));
        // Video appends one more segment, so its key differs from the image key for the same ad
        // type.
        if (isVideo) {
            builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 104));
        }

        // The assembled string is the lookup key, and imageSuffix is passed to the resolver
        // alongside it.
        return ContextHolder.getInstance().getAdUrlResolver().getString(builder.toString(), imageSuffix);
    }

    public static void loadImage(ImageView imageView) {
        loadNativeUnifiedImage(imageView, false);
    }

    public static void loadImageByType(ImageView imageView, int type, boolean isVideo) {
        if (imageView != null) {
            // Type 2 decodes an embedded bitmap with no URL load, type 1 picks one of two URLs by
            // isVideo, and any other type uses one fixed URL whatever isVideo is.
            if (type == 2) {
                imageView.setImageBitmap(BitmapDecoder.decodeBase64Bitmap(Base64DecryptUtils.decrypt(new byte[]{}, 72)));
            } else {
                String imageUrl = null;
                if (type == 1) {
                    imageUrl = isVideo ? HexDecryptUtils.decrypt(new byte[]{}, 243) :
                            HexDecryptUtils.decrypt(new byte[]{}, 115);
                } else {
                    imageUrl = Base64DecryptUtils.decrypt(new byte[]{}, 107);
                }
                ImageLoader.getInstance().load(imageUrl, imageView);
            }

        }
    }


    public static void loadAdImageDefault(ImageView imageView, AdType type) {
        loadAdImage(imageView, type, false);
    }

    public static void loadAdImage(ImageView imageView, AdType type, boolean isVideo) {
        String imageUrl = buildImageUrl(type, isVideo);
        // Null views and empty URLs are skipped here, while loadNativeUnifiedImage passes its URL
        // to the loader unchecked.
        if (imageView != null && !TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().load(imageUrl, imageView);
        }
    }

    public static void loadNativeUnifiedImage(ImageView imageView, boolean isVideo) {
        String imageUrl = buildImageUrl(AdType.NATIVEUNIFIEDAD, isVideo);
        ImageLoader.getInstance().load(imageUrl, imageView);
    }

    /**
     * Both cache getters read NumberCodec with the app context and differ only in the code they
     * pass.
     */
    public static int getCacheLimit() {
        return NumberCodec.convert(ContextHolder.getInstance().getAppContext(), 44);
    }

    public static int getCacheTtl() {
        return NumberCodec.convert(ContextHolder.getInstance().getAppContext(), 15);
    }

    /**
     * True only for a non-null item with a non-empty ad id whose placement id makes the resolver
     * return exactly 1; any other value, 0 included, gives false.
     */
    public static boolean shouldSendReport(AdItem item) {
        return item != null && !TextUtils.isEmpty(item.getAdId()) &&
                1 == ContextHolder.getInstance().getAdUrlResolver().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 253), item
                        .getPosId(), 0);
    }
}
