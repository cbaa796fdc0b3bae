/* Stand-in for the ad SDK's image loader (the SDK is not in this project): it fetches nothing and leaves the view as it is. */
package com.qq.e.comm.plugin.image;

import android.util.Log;
import android.widget.ImageView;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageView view) {
        Log.d("ImageLoader", "not loaded: " + url);
    }
}
