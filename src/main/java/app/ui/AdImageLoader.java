/*
 * Starts an image load for an ad's url, with the context SdkManager holds; both callbacks are
 * empty, so success or failure never reaches the caller.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import ad.manager.core.AdData;
import app.bootstrap.SdkManager;
import app.image.loader.ImageLoader;

// Fetches an ad's picture ahead of showing it, into ImageLoader's caches
public final class AdImageLoader {

    public static void loadImages(AdData adData) {
        String url = adData.getUrl();
        Context context = SdkManager.getSharedInstance().getContext();
        // An empty url, or no context yet, skips the load without error.
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        ImageLoader.getDefault().loadBitmap(context, url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(String contentUrl, Bitmap contentBitmap) {
            }

            @Override
            public void onFailure(String contentUrl, String failureReason) {
            }
        });
    }
}
