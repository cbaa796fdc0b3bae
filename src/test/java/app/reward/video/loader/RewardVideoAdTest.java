/*
 * Runs one reward video ad from load to reward under Robolectric, with the game activity as the
 * host. A cached image is placed in the download manager's cache by reflection, and a one-ad
 * server answer parsed with Gson is handed to RewardVideoAdLoader. The main looper is pumped until
 * loading ends. The ad is then shown, the reward screen is built from the captured intent, its
 * video time is played out on the shadow clock, and the screen is clicked and destroyed. Both
 * listeners write labels into one event list, and the assertions read that list.
 */
package app.reward.video.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.jh.hdrqjh.mi.GameActivity;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.download.cache.Cache;
import app.download.cache.DownloadManager2;
import app.download.cache.ResourceManager;

/** The reward video from the game's start: loaded from cached assets, shown in the reward screen, rewarded. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    /**
     * Synchronized because the wait loop sleeps the test thread while loading goes on, so labels
     * may be added from another thread while the test thread reads the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;

    /**
     * A failure is stored with its code, so code 3 becomes "failed3" and shows up in the
     * exact-list check after loading.
     */
    private final RewardVideoAd.RewardVideoLoadListener loadListener = new RewardVideoAd.RewardVideoLoadListener() {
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

    private final RewardVideoAd.RewardVideoInteractionListener listener = new RewardVideoAd.RewardVideoInteractionListener() {
        public void onAdPresent() {
            events.add("present");
        }

        public void onAdClick() {
            events.add("click");
        }

        public void onAdDismissed() {
            events.add("dismissed");
        }

        public void onAdFailed(String message) {
            events.add("adFailed");
        }

        public void onVideoStart() {
            events.add("start");
        }

        public void onVideoComplete() {
            events.add("complete");
        }

        public void onReward() {
            events.add("reward");
        }
    };

    @Before
    public void startGame() {
        ShadowLog.setLoggable("", Log.ASSERT);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void rewardVideoLoadsShowsAndRewards() throws Exception {
        String imageUrl = "http://127.0.0.1:9/reward.png";
        // the image was downloaded before (the asset downloader's request method is hidden, so none downloads here)
        java.lang.reflect.Field field = ResourceManager.class.getDeclaredField("cache");
        field.setAccessible(true);
        // getDeclaredField looks only at ResourceManager itself, so DownloadManager2's singleton
        // must be a ResourceManager; if it is not, get throws IllegalArgumentException.
        Cache cache = (Cache) field.get(DownloadManager2.getInstance());
        // getCachedValue gives the local file path for the URL. Files.write creates no parent
        // folders, so that folder must already exist.
        java.nio.file.Files.write(java.nio.file.Paths.get(cache.getCachedValue(imageUrl)), new byte[]{1, 2, 3});
        cache.finish(imageUrl, true);

        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        // The listener is set before handleLoadedAds so that every callback fired while the ads
        // are handled reaches it.
        loader.loadListener = loadListener;
        // the ad server's answer (its address is hidden): one ad
        BaseAdInfo adInfo = GsonHolder.b().fromJson("{\"id\":42,\"imgUrl\":\"" + imageUrl + "\"}", BaseAdInfo.class);
        loader.handleLoadedAds(Collections.singletonList(adInfo));
        // Polls at most 100 times with 50 ms sleeps, about 5 s in all. Each pass idles the main
        // looper so callbacks posted there run. The loop stops early once "loaded" appears.
        for (int i = 0; i < 100 && !events.contains("loaded"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An exact list: "request" comes before "loaded", and no failure or other label may
        // appear.
        assertEquals(Arrays.asList("request", "loaded"), events);

        loader.showAd(activity, listener);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent passes its extras on. setup runs create, start and
        // resume, which must fire "present" and "start".
        ActivityController<RewardVideoAdActivity> screen = Robolectric.buildActivity(RewardVideoAdActivity.class, intent).setup();
        assertTrue(events.containsAll(Arrays.asList("present", "start")));
        // Advancing the main looper by VIDEO_MS runs the delayed tasks due within the video's
        // length, and these must fire "complete" and "reward".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardVideoAdActivity.VIDEO_MS));
        assertTrue(events.containsAll(Arrays.asList("complete", "reward")));
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        screen.destroy();
        assertTrue(events.contains("dismissed"));
        // Once the screen is dismissed and destroyed, nothing may stay registered under ad id 42.
        assertEquals(null, RewardVideoAdRegistry.getInstance().getListener(42));
    }
}
