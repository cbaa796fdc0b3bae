/*
 * Stand-in for the Glide image library (outside code). with(Context) gives a RequestManager whose
 * requests hand the work on to the app's own app.image.loader.ImageLoader (download, caches, decode);
 * local file paths and drawable ids are decoded directly.
 */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
