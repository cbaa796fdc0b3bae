/*
 * Drives the SDK's splash, feed, native and banner ads under Robolectric in a GameActivity, with
 * one shared events list recording listener callbacks in the order they arrive. Each test either
 * lets a real load fail or calls handIn, which replaces AdRequester.instance so that requestAd
 * passes a parsed ad straight to the request's onAdsLoaded; ad() first marks the image URL
 * finished in the download cache. waitFor and runFor advance the main looper between polls. setUp
 * resets the SDK's static context, download manager and requester before each test, and tearDown
 * restores the context and destroys the activity. The banner tests also shift the container so
 * that a chosen share of it is on screen.
 */
package ad.selfrendered;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import ad.banner.impl.BannerAdLoader;
import ad.splash.impl.SplashAdController;
import app.adview.VisibilityChecker;
import com.jh.hdrqjh.mi.GameActivity;
import app.core.util.SdkGlobals;
import app.ads.request.AdRequester;
import app.ads.response.AdRequest;
import app.ads.sdk.internal.core.loader.nativead.NativeAdData;
import app.download.cache.Cache;
import app.download.cache.DownloadManager2;
import app.download.cache.ResourceManager;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;


// The shell's own splash, feed and banner ads, loaded through the ad SDK stand-in as the game would.
// The ad server's address is hidden, so a real load ends in the failure callback; the other tests hand an ad in
// where the response is parsed (the request's callback) with its image already in the asset cache.
@RunWith(RobolectricTestRunner.class)
public class SelfRenderedAdsTest {

    /**
     * Loopback image URL used by every image ad here; ad() writes bytes into its cache entry so
     * loads find the image already on disk.
     */
    private static final String IMAGE_URL = "http://127.0.0.1/ad.png";

    /**
     * Value of SdkGlobals.appContext from before the test, put back in tearDown so this test's
     * Application does not stay in the static field for the next test.
     */
    private Context savedAppContext;
    private ActivityController<GameActivity> controller;
    private Activity activity;
    private FrameLayout container;
    /**
     * Each AdRequest the handIn requester received, in order; the banner refresh tests clear this
     * after show and count what follows as refresh loads.
     */
    private final List<AdRequest> requests = new ArrayList<>();
    /**
     * Callback names added by the listeners in call order; synchronized so it can be appended to
     * and read from different threads while waitFor polls it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        // Robolectric makes a new Application for each test while the SDK's statics live on
        savedAppContext = SdkGlobals.appContext;
        SdkGlobals.appContext = RuntimeEnvironment.getApplication();
        // Reset before init so each test starts with a download manager set up on its own
        // Application.
        DownloadManager2.instance = null;
        DownloadManager2.init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        container = new FrameLayout(activity);
        // Fixed 200-pixel height; showFraction keeps this height when it shifts the container
        // down.
        activity.setContentView(container, new FrameLayout.LayoutParams(-1, 200));
        // the window manager's part: Robolectric does not tell the window that the app is visible
        ReflectionHelpers.callInstanceMethod(container.getRootView().getParent(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs the posted layout and visibility work so the container is laid out before any ad is
        // loaded.
        ShadowLooper.idleMainLooper();
        // Cleared so a test that never calls handIn is not given a requester left over from
        // another test.
        AdRequester.instance = null;
    }

    @After
    public void tearDown() {
        AdRequester.instance = null;
        SdkGlobals.appContext = savedAppContext;
        // Takes the activity through the rest of its lifecycle after each test.
        controller.pause().stop().destroy();
    }

    // Hands the ad in at the point where the server's answer would have been parsed.
    private void handIn(final BaseAdInfo ad) {
        // Requester subclass that skips the network: each requestAd is recorded in requests and
        // answered at once with the same ad. The banner refresh tests rely on this, since every
        // refresh load gets that ad again.
        AdRequester.instance = new AdRequester() {
            @Override
            public void requestAd(AdRequest request) {
                requests.add(request);
                // Wrapped in an ArrayList so the receiver gets a modifiable list rather than the
                // immutable singleton.
                request.config.onAdsLoaded(new ArrayList<>(Collections.singletonList(ad)));
            }
        };
    }

    /**
     * Prepares the cache entry for IMAGE_URL, then parses json into a BaseAdInfo. The cache is
     * reached by reflection through ResourceManager's private field on the DownloadManager2
     * singleton. getCachedValue gives a file path for the URL, a few bytes are written there, and
     * finish(..., true) marks the entry complete. When the path is null nothing is written and the
     * ad is still parsed.
     */
    private BaseAdInfo ad(String json) throws Exception {
        Field field = ResourceManager.class.getDeclaredField("cache");
        field.setAccessible(true);
        Cache cache = (Cache) field.get(DownloadManager2.getInstance());
        String path = cache.getCachedValue(IMAGE_URL);
        if (path != null) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            cache.finish(IMAGE_URL, true);
        }
        return GsonHolder.b().fromJson(json, BaseAdInfo.class);
    }

    /**
     * Polls condition, idling the main looper and sleeping 10 ms after each false answer so that
     * callbacks posted from other threads get run. It throws after 502 false checks (501 sleeps,
     * about 5 s). The last idle runs whatever the callback that satisfied the condition posted.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            if (i > 500) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    // Lets the main looper's clock and the wall clock (which the impression timer reads) run together.
    private static void runFor(long ms) throws InterruptedException {
        // Works in 10 ms slices: runFor(1000) makes 100 steps, each advancing the looper clock 10
        // ms and sleeping 10 ms, so both clocks move by about one second.
        for (long t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private Callable<Boolean> hasEvent(final String event) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        };
    }

    /**
     * Collects the AdAction entries that the analytics tracker for appKey has recorded and skips
     * other Action types. The actions list is copied first so the loop does not iterate a list
     * that tracking may append to.
     */
    private static List<AdAction> trackedAds(String appKey) {
        List<AdAction> result = new ArrayList<>();
        for (Action action : new ArrayList<>(Analytics.getInstance(null).getTracker(appKey).actions)) {
            if (action instanceof AdAction) {
                result.add((AdAction) action);
            }
        }
        return result;
    }

    private SplashAd.SplashAdListener splashListener() {
        return new SplashAd.SplashAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdLoadFailed(int code, String message) { events.add("failed"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdDismissed() { events.add("dismissed"); }
            public void onAdRenderFailed() { events.add("renderFailed"); }
        };
    }

    @Test
    public void splashLoadFailsAtTheHiddenServerThenShowsAndDismissesAHandedInAd() throws Exception {
        // The first load uses the real request path; it must end in onAdLoadFailed and leave the
        // container empty.
        new SplashAd().loadAndShow(container, "slot-splash", splashListener());
        waitFor(hasEvent("failed"));
        assertEquals(0, container.getChildCount());

        events.clear();
        // handIn is installed before the second SplashAd is made; the ad carries one view monitor
        // URL, which the VIEW check below looks for.
        handIn(ad("{\"id\":7,\"upId\":\"slot-splash\",\"imgUrl\":\"" + IMAGE_URL + "\",\"summary\":\"s\","
                + "\"viewMonitorUrls\":[\"http://127.0.0.1/view\"]}"));
        SplashAd splash = new SplashAd();
        splash.loadAndShow(container, "slot-splash", splashListener());
        waitFor(hasEvent("show"));
        // onAdLoaded must come before onAdShow.
        assertEquals("loaded", events.get(0));
        assertTrue(container.getChildAt(0) instanceof EventRecordRelativeLayout);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Waits for a VIEW action on the empty app key, tagged with the slot id as ad_id, that
        // carries the ad's view monitor URL: the impression reached analytics.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (AdAction action : trackedAds("")) {
                    if ("VIEW".equals(action.event) && "slot-splash".equals(action.params.get("ad_id"))
                            && action.monitorUrls.contains("http://127.0.0.1/view")) {
                        return true;
                    }
                }
                return false;
            }
        });

        // Six seconds of looper time run the splash countdown out, so onAdDismissed must have
        // fired; destroy must then leave the container empty.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(events.contains("dismissed"));
        splash.destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashDestroyedByTheGameWhileShowingStopsItsCountdown() throws Exception {
        handIn(ad("{\"id\":8,\"upId\":\"slot-splash\",\"imgUrl\":\"" + IMAGE_URL + "\",\"summary\":\"s\"}"));
        SplashAd splash = new SplashAd();
        splash.loadAndShow(container, "slot-splash", splashListener());
        waitFor(hasEvent("show"));
        // Reads the presenter's renderer by reflection so that its countdown can still be watched
        // after destroy.
        SplashAdController shown = ReflectionHelpers.getField(ReflectionHelpers.getField(splash, "presenter"), "adRenderer");
        splash.destroy();
        // Sampled after destroy; two seconds of looper time later it must be unchanged, so no
        // countdown tick ran after destroy.
        int left = shown.countdown;
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(left, shown.countdown);
    }

    @Test
    public void feedLoadFailsAtTheHiddenServerThenCachesAndReportsTheImpressionOfAHandedInAd() throws Exception {
        FeedAd.FeedLoadListener loadListener = new FeedAd.FeedLoadListener() {
            public void onAdRequestSuccess() { events.add("requested"); }
            public void onAdResourceCached() { events.add("cached"); }
            public void onAdLoadFailed(int code, String message) { events.add("failed"); }
        };
        // As with the splash, the first feed load goes to the real request path and must fail.
        new FeedAd().load("slot-feed", loadListener);
        waitFor(hasEvent("failed"));

        events.clear();
        handIn(ad("{\"id\":8,\"upId\":\"slot-feed\",\"imgUrl\":\"" + IMAGE_URL + "\"}"));
        FeedAd feed = new FeedAd();
        feed.load("slot-feed", loadListener);
        waitFor(hasEvent("cached"));
        // requested must come first: the request succeeds before the image resource is reported
        // cached.
        assertEquals("requested", events.get(0));

        feed.show(activity, container, new FeedAd.FeedInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClosed() { events.add("closed"); }
            public void onRenderFail(int code, String message) { events.add("renderFail"); }
            public void onVideoStart() { }
            public void onVideoPause() { }
            public void onVideoResume() { }
        });
        // runFor is used instead of idleMainLooper because the impression check also reads the
        // wall clock. One second covers the delay that the VisibilityChecker test places between
        // 300 and 800 ms.
        runFor(1000);
        assertTrue(events.contains("show"));
        feed.destroy();
    }

    // From the start: the launcher's controls load each ad for its slot; the hidden server address ends each load
    // in the failure callback.
    @Test
    public void startedGameLoadsEachAdIntoTheFailureCallback() throws Exception {
        // A second activity is built so that its own buttons and adStatus text are used, not the
        // test's container.
        ActivityController<GameActivity> started = Robolectric.buildActivity(GameActivity.class).setup();
        final GameActivity game = started.get();
        // The buttons are siblings of adContainer, so they are looked up by label among its
        // parent's children.
        ViewGroup root = (ViewGroup) game.adContainer.getParent();
        for (String label : new String[]{"Self-rendered splash", "Self-rendered feed", "Self-rendered banner",
                "Self-rendered native"}) {
            // Cleared before each click so the wait sees the status from this ad's load, not the
            // previous one.
            game.adStatus.setText("");
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                // contentEquals because getText returns a CharSequence, not a String.
                if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                    child.performClick();
                }
            }
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return game.adStatus.getText().toString().startsWith("ad load failed");
                }
            });
        }
        started.pause().stop().destroy();
    }

    @Test
    public void nativeAdHandedInIsRegisteredOnTheGamesViewAndTakesItsClick() throws Exception {
        // This ad has no image URL; its click monitor URL is what the later tracker check waits
        // for.
        handIn(ad("{\"id\":7,\"upId\":\"slot-native\",\"clickMonitorUrls\":[\"http://127.0.0.1/click\"]}"));
        final NativeAd nativeAd = new NativeAd();
        final List<NativeAdData> loaded = new ArrayList<>();
        nativeAd.load("slot-native", new NativeAd.NativeAdLoadListener() {
            public void onAdLoadSuccess(NativeAdData ad) { loaded.add(ad); }
            public void onAdLoadFailed(int code, String message) { events.add("failed"); }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !loaded.isEmpty(); }
        });
        // The loaded NativeAdData wraps the handed-in ad, whose id is 7.
        assertEquals(7L, loaded.get(0).adInfo.getId());
        nativeAd.registerAdView(container, new NativeAd.NativeAdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
        });
        container.performClick();
        waitFor(hasEvent("click"));
        // Registering and one click must yield exactly show then click, with no failure or
        // duplicate event.
        assertEquals(Arrays.asList("show", "click"), events);
        // Waits for an action on the nativeAd app key that carries the ad's click monitor URL.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (AdAction action : trackedAds("nativeAd")) {
                    if (action.monitorUrls.contains("http://127.0.0.1/click")) {
                        return true;
                    }
                }
                return false;
            }
        });
        nativeAd.destroy();
        // destroy must remove the click listener from the game's view.
        assertFalse(container.hasOnClickListeners());
    }

    private BannerAd.BannerLoadListener bannerLoadListener() {
        return new BannerAd.BannerLoadListener() {
            public void onBannerAdLoadSuccess() { events.add("loaded"); }
            public void onAdLoadFailed(int code, String message) { events.add("failed"); }
        };
    }

    private BannerAd.BannerInteractionListener bannerListener() {
        return new BannerAd.BannerInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdDismiss() { events.add("dismiss"); }
            public void onRenderSuccess() { events.add("rendered"); }
            public void onRenderFail(int code, String message) { events.add("renderFail"); }
        };
    }

    @Test
    public void bannerLoadFailsAtTheHiddenServerThenLoadsAHandedInAd() throws Exception {
        // The first banner load goes to the real request path and must fail.
        new BannerAd().loadAd("slot-banner", bannerLoadListener());
        waitFor(hasEvent("failed"));

        events.clear();
        handIn(ad("{\"id\":9,\"upId\":\"slot-banner\",\"imgUrl\":\"" + IMAGE_URL + "\"}"));
        BannerAd banner = new BannerAd();
        banner.loadAd("slot-banner", bannerLoadListener());
        waitFor(hasEvent("loaded"));
        // The render outcome arrives through the interaction listener, not as a return value.
        banner.showAd(activity, container, 1f, bannerListener());
        // the simple banner's layout is looked up under a hidden name: its render ends in onRenderFail
        waitFor(hasEvent("renderFail"));
        banner.destroy();
        // destroy must leave the container empty even though the render failed.
        assertEquals(0, container.getChildCount());
    }

    // A loaded, shown banner with refresh interval 1 s and at most 2 refreshes.
    private BannerAdLoader shownBanner() throws Exception {
        handIn(ad("{\"id\":10,\"upId\":\"slot-banner\",\"imgUrl\":\"" + IMAGE_URL + "\","
                + "\"refreshInterval\":1000,\"circulationMaxTime\":2}"));
        final BannerAdLoader loader = new BannerAdLoader();
        loader.handler = new Handler(Looper.getMainLooper());
        loader.load("slot-banner", bannerLoadListener());
        waitFor(hasEvent("loaded"));
        loader.show(activity, container, 1f, bannerListener());
        requests.clear();
        // the presenter reports the banner seen
        loader.interactionListener.onAdShow();
        return loader;
    }

    /**
     * Puts percent of the container's 200-pixel height inside the root by pushing its top margin
     * down, using integer arithmetic. For example, with a 1000-pixel root and percent 30 the
     * margin is 1000 - 60 = 940, leaving 60 of 200 pixels on screen. The idle runs the new layout.
     */
    private void showFraction(int percent) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        View root = (View) container.getParent();
        params.height = 200;
        params.topMargin = root.getHeight() - 200 * percent / 100;
        container.setLayoutParams(params);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bannerRefreshesOnlyWhileAtLeastTwentyPercentIsVisible() throws Exception {
        BannerAdLoader loader = shownBanner();
        showFraction(10);
        // 1100 ms is just over the 1000 ms refresh interval set in the ad's JSON.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(requests.isEmpty());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(requests.isEmpty());

        showFraction(30);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(1, requests.size());
        assertEquals("slot-banner", requests.get(0).slotId);
        loader.destroy();
    }

    @Test
    public void bannerRefreshStopsWhilePausedAndAfterItsMaximum() throws Exception {
        BannerAdLoader loader = shownBanner();
        showFraction(100);
        // While the activity is paused, 2.5 s (more than two intervals) must pass without a
        // refresh request.
        controller.pause();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(requests.isEmpty());

        controller.resume();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(1, requests.size());
        // Two refreshes reach circulationMaxTime 2, so three more seconds add none.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(2, requests.size());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(2, requests.size());
        loader.destroy();
    }

    @Test
    public void impressionIsReportedOnlyForAnAttachedVisibleView() throws Exception {
        final boolean[] shown = new boolean[1];
        Handler handler = new Handler(Looper.getMainLooper());
        View detached = new View(activity);
        handler.post(new VisibilityChecker(handler, detached, new VisibilityChecker.OnAdShowListener() {
            public void onAdShow() { shown[0] = true; }
        }));
        runFor(1000);
        assertFalse(shown[0]);

        handler.post(new VisibilityChecker(handler, container, new VisibilityChecker.OnAdShowListener() {
            public void onAdShow() { shown[0] = true; }
        }));
        runFor(300);
        assertFalse(shown[0]);
        runFor(500);
        assertTrue(shown[0]);
    }
}
