/*
 * Writes a 7 by 5 PNG into the cache directory, maps a URL to its path in ImageLoader's
 * memoryCache, and expects loadBitmap to deliver a bitmap of that size to onSuccess. The callbacks
 * set atomic references because they may run off the test thread. The test idles the main looper
 * and sleeps in a bounded loop until either callback fires.
 */
package app.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void cachedPictureIsDecodedFromItsFileAndDelivered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "picture.png");
        // The file is written with desktop ImageIO, because the test runs on the JVM.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", file);

        String url = "http://127.0.0.1/picture.png";
        ImageLoader loader = ImageLoader.getDefault();
        loader.memoryCache.put(url, file.getAbsolutePath()); // the file cache's index, as writeToDisk keeps it

        final AtomicReference<Bitmap> result = new AtomicReference<>();
        final AtomicReference<String> failure = new AtomicReference<>();
        loader.loadBitmap(context, url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(String contentUrl, Bitmap contentBitmap) {
                result.set(contentBitmap);
            }

            @Override
            public void onFailure(String contentUrl, String failureReason) {
                failure.set(failureReason);
            }
        });
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds, ending as soon as
        // success or failure is set.
        for (int i = 0; i < 500 && result.get() == null && failure.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The failure reason goes into the message, so a failed load shows why.
        assertNotNull("no picture delivered, failure: " + failure.get(), result.get());
        assertEquals(7, result.get().getWidth());
        assertEquals(5, result.get().getHeight());
    }
}
