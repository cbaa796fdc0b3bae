/*
 * Stand-in for Glide's RequestManager (outside code): starts a request for one model.
 */
package com.bumptech.glide;

import android.content.Context;

public final class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String path) {
        return new RequestBuilder(context).load(path);
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(context).load(resourceId);
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder(context);
    }
}
