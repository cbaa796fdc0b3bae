/*
 * Stand-in for Glide's RequestBuilder (outside code). A URL goes through app.image.loader.ImageLoader;
 * a local file path is decoded on a background thread; a drawable id is set as it is.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.image.loader.ImageLoader;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestBuilder {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private Object model;
    private int placeholderId;
    private int errorId;
    private boolean centerCrop;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String path) {
        model = path;
        return this;
    }

    public RequestBuilder load(Integer resourceId) {
        model = resourceId;
        return this;
    }

    public RequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestBuilder error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    /**
     * Unlike Glide, nothing here cancels an earlier request on the same view, so a slower earlier
     * load can replace the image of a later one.
     */
    public void into(final ImageView view) {
        if (centerCrop) {
            // Glide's centerCrop() crops the decoded bitmap and leaves the view's scale type
            // alone; this stub only sets the scale type.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        final String path = (String) model;
        if (path == null || path.isEmpty()) {
            showError(view);
        } else if (new File(path).isFile()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = BitmapFactory.decodeFile(path);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            } else {
                                showError(view);
                            }
                        }
                    });
                }
            });
        } else {
            ImageLoader.getDefault().loadBitmap(context, path, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(String contentUrl, Bitmap contentBitmap) {
                    view.setImageBitmap(contentBitmap);
                }

                @Override
                public void onFailure(String contentUrl, String failureReason) {
                    showError(view);
                }
            });
        }
    }

    private void showError(ImageView view) {
        if (errorId != 0) {
            view.setImageResource(errorId);
        }
    }

    // The bitmap of a file path, or of a URL fetched with ImageLoader's client and decoded by it
    public Future<Bitmap> submit() {
        final String path = model instanceof String ? (String) model : null;
        return executor.submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // With no path, or after a failed fetch below, this future yields null, where
                // Glide's future throws ExecutionException from get().
                if (path == null) {
                    return null;
                }
                if (new File(path).isFile()) {
                    return BitmapFactory.decodeFile(path);
                }
                Request request = new Request.Builder().url(path).get().build();
                try (Response response = ImageLoader.getDefault().httpClient.newCall(request).execute()) {
                    return response.isSuccessful() && response.body() != null
                            ? ImageLoader.decodeBitmap(response.body().bytes()) : null;
                }
            }
        });
    }
}
