/*
 * Tests the interstitial wrapper in a running GameActivity. A loopback HttpServer on a free port
 * serves a small image at /img.png and a 404 at /missing, and url builds addresses on it. The
 * success test marks the image URL as cached, feeds one parsed ad to loadAds, waits for the load
 * listener, then shows the ad and closes it by clicking the layer's second child. The failure test
 * calls the wrapper's AssetDownloadListener directly to check which unavailable URLs fail the
 * load. Callbacks go into one synchronized events list, which waitFor polls while idling the main
 * looper.
 */
package ads.interstitial.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.jh.hdrqjh.mi.GameActivity;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The interstitial from the game's start: its assets cached from a loopback server, shown, closed. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * Failures are stored as "failed" plus the error code, so waits can match a specific code.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private Activity activity;

    private final InterstitialAd.InterstitialAdLoadListener loadListener = new InterstitialAd.InterstitialAdLoadListener() {
        public void onAdRequestSuccess() {
            events.add("request");
        }

        public void onAdLoadSuccess() {
            events.add("loaded");
        }

        public void onAdLoadFailed(int errorCode, String errorMsg) {
            events.add("failed" + errorCode);
        }
    };

    private final InterstitialAd.InterstitialAdInteractionListener showListener = new InterstitialAd.InterstitialAdInteractionListener() {
        public void onAdShow() {
            events.add("show");
        }

        public void onAdClick() {
            events.add("click");
        }

        public void onAdClosed() {
            events.add("closed");
        }

        public void onRenderFail(int errorCode, String errorMsg) {
            events.add("renderFail");
        }
    };

    @Before
    public void setUp() throws Exception {
        ShadowLog.setLoggable("", Log.ASSERT);
        // Port 0 lets the system pick a free port on the loopback address; url reads it back
        // through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/img.png", exchange -> {
            byte[] body = new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 sends the 404 headers with no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** An asset downloaded earlier: the asset downloader's request method is hidden, so none downloads here. */
    private void cached(String url) throws Exception {
        java.lang.reflect.Field field = app.download.cache.ResourceManager.class.getDeclaredField("cache");
        field.setAccessible(true);
        app.download.cache.Cache cache = (app.download.cache.Cache) field.get(app.download.cache.DownloadManager2.getInstance());
        java.nio.file.Files.write(java.nio.file.Paths.get(cache.getCachedValue(url)), new byte[]{1, 2, 3});
        cache.finish(url, true);
    }

    private BaseAdInfo ad(String json) {
        return GsonHolder.b().fromJson(json, BaseAdInfo.class);
    }

    private void waitFor(String event) throws InterruptedException {
        // Polls up to 100 times with a 50 ms sleep and a main-looper idle each time (about 5 s).
        // The assertion message prints all recorded events if the expected one never arrives.
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), events.contains(event));
    }

    @Test
    public void interstitialLoadsItsImageShowsAndCloses() throws Exception {
        cached(url("/img.png"));
        InterstitialAdWrapper wrapper = new InterstitialAdWrapper();
        wrapper.loadListener = loadListener;
        // the ad server's answer (its address is hidden): one picture ad
        wrapper.loadAds(Collections.singletonList(ad("{\"id\":3,\"imgUrl\":\"" + url("/img.png") + "\"}")));
        waitFor("loaded");
        // onAdRequestSuccess must come before onAdLoadSuccess.
        assertEquals("request", events.get(0));
        assertNotNull(wrapper.adInfo.getImgLocalPath());
        wrapper.show(activity, showListener);
        // show must report synchronously, since no looper idle runs between show and this check.
        assertTrue(events.contains("show"));
        assertNotNull(wrapper.uiController.layer.getParent());
        android.widget.FrameLayout layer = wrapper.uiController.layer;
        // The layer's child at index 1 is clicked as the close control; afterwards the layer must
        // be detached and closed reported.
        layer.getChildAt(1).performClick();
        assertTrue(events.contains("closed"));
        assertNull(layer.getParent());
    }

    @Test
    public void failedVideoOrIconDownloadFailsTheLoad() throws Exception {
        // (the asset cache's key is a hidden digest: every URL shares one entry, so the asset listener is driven here)
        InterstitialAdWrapper wrapper = new InterstitialAdWrapper();
        wrapper.loadListener = loadListener;
        BaseAdInfo adInfo = ad("{\"id\":4,\"imgUrl\":\"" + url("/img.png") + "\",\"videoUrl\":\"" + url("/missing")
                + "\",\"iconUrl\":\"" + url("/icon") + "\"}");
        // AssetDownloadListener is an inner class bound to wrapper; an unavailable video URL must
        // fail the load with ERROR_3000's code, and so must the icon URL below.
        wrapper.new AssetDownloadListener(adInfo).onUnavailable(url("/missing"));
        waitFor("failed" + MimoAdError.ERROR_3000.ERROR_CODE);
        events.clear();
        wrapper.new AssetDownloadListener(adInfo).onUnavailable(url("/icon"));
        waitFor("failed" + MimoAdError.ERROR_3000.ERROR_CODE);
        events.clear();
        // a URL that is none of the ad's assets is not its failure
        wrapper.new AssetDownloadListener(adInfo).onUnavailable(url("/other"));
        // Runs anything the unrelated URL posted before checking that no event was recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }
}
