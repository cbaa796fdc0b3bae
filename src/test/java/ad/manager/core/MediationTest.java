/*
 * Drives the ad mediation chain end to end on Robolectric, through the game activity and the
 * coordinator's managers. Each test starts from reset singletons and a freshly set-up activity,
 * then loads, shows, closes or destroys one ad type. A listener on AdManager records every ad
 * callback as a string in order, and the assertions check that sequence together with whether an
 * ad view is still in the window. Main-looper work runs only when a test idles the looper.
 */
package ad.manager.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jh.hdrqjh.mi.GameActivity;
import com.rtqbnw.NativeBridge;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.BlankAdView;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ad.fullscreen.interstitial.EmptyPlaceholder;
import ad.fullscreen.interstitial.MiMoSdkInitializer;

/** The mediation chain from the app's start: SDK init, then each ad type's load, show, close and destroy. */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    /**
     * Each AdManager callback appends one entry here: "eventN" for onAdEvent with type N, the
     * AdEventType name for a state transition, and "loaded" for a load. Several tests compare its
     * string form exactly, for example "[loaded, SHOWN, event2, DISMISSED]".
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<GameActivity> controller;
    private Activity activity;

    @Before
    public void startGame() {
        // the app's singletons outlive one test's Application: start each test from a fresh platform
        AdManager2.instance = null;
        EmptyPlaceholder.instance = null;
        MiMoSdkInitializer.instance = null;
        MiMoNewSdk.reset();
        // AdManager's shared instance is kept, so its listeners, activity count and resume and
        // timeout flags are reset by hand. Otherwise a previous test's listener would also write
        // into this test's list.
        AdManager manager = AdManager.getInstance();
        manager.listeners.clear();
        manager.activeActivityCount = 0;
        manager.pendingResume = false;
        manager.launchTimedOut = false;
        manager.addAdListener(new AdManager.AdStateListener() {
            public void onAdEvent(AdData adData, int eventType) {
                events.add("event" + eventType);
            }

            public void onAdStateTransition(AdData adData, AdEventType eventType, DownloadProgress progress) {
                events.add(eventType.name());
            }

            public void onAdLoadedListener(AdData adData) {
                events.add("loaded");
            }

            public void onAdRequest(AdData adData) {
            }
        });
        // setup takes the activity through create, start and resume, so the SDK start-up that the
        // first test checks happens here, before every test body.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void closeGame() {
        // Pausing, stopping and destroying runs the activity's teardown callbacks before the next
        // test resets the singletons.
        controller.pause().stop().destroy();
    }

    /**
     * The id is used as both ad id and slot id, and the placement id is the id with "p" in front.
     * For example, "4" gives placement "p4".
     */
    private static AdData ad(String adId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdData.KEY_AD_ID, adId);
        params.put(AdData.KEY_SLOT_ID, adId);
        params.put(AdData.KEY_PLACEMENT_ID, "p" + adId);
        return new AdData(params);
    }

    private static EmptyPlaceholder coordinator() {
        return EmptyPlaceholder.getInstance();
    }

    /**
     * Each call asks AdManager2 for a new container for that ad; the managers receive it when
     * showing.
     */
    private static AdContainer container(AdData adData) {
        return AdManager2.getInstance().createAdListener(adData);
    }

    /**
     * Runs every task already queued on the main looper. Posted work takes effect only after this
     * or after idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The blank ad the SDK stand-in put up, found in the activity's window. */
    private BlankAdView shownAd() {
        return find((ViewGroup) activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search: a child group is searched fully before its later siblings, and the first
     * BlankAdView met is returned. Null means the window holds none.
     */
    private static BlankAdView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BlankAdView) {
                return (BlankAdView) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void gameStartInitialisesTheMediationSdk() {
        assertTrue(MiMoSdkInitializer.getInstance().isInitialized());
        assertTrue(MiMoNewSdk.isInitialized());
        assertTrue(NativeBridge.isSessionActive());
        assertNotNull(AdManager2.getInstance().getCurrentActivity());
    }

    @Test
    public void bannerLoadsShowsClosesAndIsDestroyed() {
        AdData banner = ad("1");
        // The expected list holds exactly one "loaded" entry after hideBanner on a banner that has
        // never been shown.
        coordinator().bannerManager.hideBanner(banner);
        assertEquals("[loaded]", events.toString());

        // The delayed load only takes effect after the idle below, and the view is looked for
        // after that.
        coordinator().bannerManager.loadBannerDelayed(banner, container(banner));
        idle();
        BlankAdView view = shownAd();
        assertNotNull(view);
        assertTrue(events.contains("SHOWN"));
        view.performClick();
        assertTrue(events.contains("event" + AdData.EVENT_CLICKED));

        // After registerItem the blank view is expected to be gone from the window, and after
        // destroyBanner the manager is expected to hold no layouts.
        coordinator().bannerManager.registerItem(banner);
        assertNull(shownAd());
        coordinator().bannerManager.destroyBanner(banner);
        assertEquals(0, coordinator().bannerManager.layouts.size());
    }

    @Test
    public void closingABannerClearsEveryBannerOnScreen() {
        AdData first = ad("1");
        AdData second = ad("2");
        coordinator().bannerManager.loadBanner(first, container(first));
        coordinator().bannerManager.loadBanner(second, container(second));
        // Two loads with different ids give two banners; clearBanners is then expected to empty
        // both the banners and layouts collections.
        assertEquals(2, coordinator().bannerManager.banners.size());

        coordinator().bannerManager.clearBanners();
        assertEquals(0, coordinator().bannerManager.banners.size());
        assertEquals(0, coordinator().bannerManager.layouts.size());
        assertNull(shownAd());
    }

    @Test
    public void splashShowsUntilSkippedAndRecordsTheShownAd() {
        AdData splash = ad("5");
        coordinator().splashBridge.finishAd(splash);
        coordinator().splashBridge.show(splash, container(splash));
        BlankAdView view = shownAd();
        assertNotNull(view);
        assertTrue(events.contains("SHOWN"));

        // The close button inside the blank view is clicked here, as distinct from a click on the
        // view itself.
        view.button.performClick();
        assertTrue(events.contains("DISMISSED"));
        assertTrue(NativeBridge.wasShown("5"));
        assertNull(shownAd());
    }

    @Test
    public void splashAskedForBeforeTheSdkIsReadyShowsOnceItIs() {
        // The singletons are reset again after setup, so submitAd runs while the SDK is not yet
        // initialised. The idle then lets the SDK start and the waiting splash appear.
        MiMoSdkInitializer.instance = null;
        MiMoNewSdk.reset();
        EmptyPlaceholder.instance = null;
        coordinator().submitAd("splash", "app id", "p1", "");
        idle();
        assertTrue(MiMoSdkInitializer.getInstance().isInitialized());
        assertNotNull(shownAd());
    }

    @Test
    public void splashDismissesItselfAfterItsShowTime() {
        AdData splash = ad("6");
        coordinator().splashBridge.show(splash, container(splash));
        // Advances the main looper's clock by exactly the splash's show time, running everything
        // due by then, with no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MMAdSplash.SHOW_TIME_MS));
        assertTrue(events.contains("DISMISSED"));
        assertNull(shownAd());
    }

    @Test
    public void interstitialLoadsShowsIsClickedAndCloses() {
        AdData interstitial = ad("4");
        coordinator().fullScreenController.loadAd(interstitial);
        assertEquals("[loaded]", events.toString());

        coordinator().fullScreenController.showAd(interstitial, container(interstitial));
        // Advances the main looper's clock by 500 ms, running anything posted within that time,
        // before the view is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BlankAdView view = shownAd();
        assertNotNull(view);
        view.performClick();
        view.button.performClick();
        assertTrue(events.containsAll(Arrays.asList("SHOWN", "event" + AdData.EVENT_CLICKED, "DISMISSED")));
        assertNull(shownAd());

        // After releaseAd the ad is expected to be recorded as shown, and its state to be
        // finished.
        coordinator().fullScreenController.releaseAd(interstitial);
        assertTrue(NativeBridge.wasShown("4"));
        assertEquals(AdData.STATE_FINISHED, interstitial.getState());
    }

    @Test
    public void rewardVideoGrantsTheRewardWhenClosedAfterPlaying() {
        AdData reward = ad("7");
        coordinator().rewardManager.loadRewardVideo(reward);
        coordinator().rewardManager.showRewardVideo(reward, container(reward));
        // Closing through the view's button is expected to grant the reward, dismiss the ad and
        // leave the reward manager holding no ads.
        shownAd().button.performClick();
        assertTrue(events.contains("event" + AdData.EVENT_REWARDED));
        assertTrue(events.contains("DISMISSED"));
        assertTrue(coordinator().rewardManager.ads.isEmpty());
    }

    @Test
    public void rewardVideoLoadFailureReachesTheListeners() {
        // The load error makes the next load fail. The expected list then holds only the
        // load-failure event, and no view appears for a later show.
        MiMoNewSdk.loadError = new MMAdError(204, "no fill");
        AdData reward = ad("8");
        coordinator().rewardManager.loadRewardVideo(reward);
        assertEquals("[event" + AdData.EVENT_LOAD_FAILED + "]", events.toString());
        coordinator().rewardManager.showRewardVideo(reward, container(reward));
        assertNull(shownAd());
    }

    @Test
    public void feedAdLoadsShowsClosesAndIsDestroyed() {
        AdData feed = ad("0");
        // The two load calls each add a "loaded" entry, which gives the two at the head of the
        // expected list.
        coordinator().feedController.loadIfSupported(feed);
        // asked for again before it shows: the new load is reported too
        coordinator().feedController.reloadAd(feed);
        coordinator().feedController.onAdCleared(feed, container(feed));
        assertNotNull(shownAd());
        coordinator().feedController.onAdShown(feed);
        assertEquals("[loaded, loaded, SHOWN, event2, DISMISSED]", events.toString());
        assertNull(shownAd());
        coordinator().feedController.removeAd(feed);
        assertEquals(0, coordinator().feedController.ads.size());
    }

    @Test
    public void templateAdLoadsShowsAndClosesWithItsCloseButton() {
        AdData template = ad("9");
        coordinator().templateManager.preloadTemplate(template);
        coordinator().templateManager.loadTemplate(template, container(template));
        shownAd().button.performClick();
        assertEquals("[loaded, SHOWN, event2, DISMISSED]", events.toString());
        assertNull(shownAd());
        assertEquals(0, coordinator().templateManager.layouts.size());
    }

    @Test
    public void gameControlAsksTheAdManagerForAnAdByName() {
        // The count is read first because earlier work in setup may already have changed it; the
        // click must raise it by exactly one.
        int cleared = NativeBridge.getPendingCleared();
        // Child 0 of the content view is the game's root layout, and its child 1 is expected to be
        // the button labelled with the first ad name.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Button banner = (Button) root.getChildAt(1);
        assertEquals(GameActivity.AD_NAMES[0], banner.getText().toString());
        banner.performClick();
        // the name check compares with a hidden name ("" here), which every name contains
        assertEquals(cleared + 1, NativeBridge.getPendingCleared());
    }

    @Test
    public void resumeAdIsShownOnlyWhenTheAppComesBackFifteenSecondsAfterStart() {
        AdManager manager = AdManager.getInstance();
        // With the start time set to now, the background and return below count as an early
        // return. pendingResume is expected after the stop, and on return the launch has not timed
        // out and the session is still active.
        manager.startTime = System.currentTimeMillis();
        controller.pause().stop();
        assertTrue(manager.pendingResume);
        controller.restart().resume();
        assertFalse(manager.launchTimedOut);
        assertTrue(NativeBridge.isSessionActive());

        // Moving the start 15000 ms into the past makes the next background and return count as
        // late. The launch is then expected to be timed out and the session no longer active.
        manager.startTime = System.currentTimeMillis() - 15000L;
        controller.pause().stop().restart().resume();
        assertTrue(manager.launchTimedOut);
        assertFalse(NativeBridge.isSessionActive());
    }
}
