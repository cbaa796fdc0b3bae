/*
 * Loads a mediation feed ad for an AdData and hands the SDK's answer to the shared slot logic,
 * which stores the first ad under the AdData's unique id. The requested view width is the screen's
 * shorter side. Showing adds a full-width layer pinned to the bottom of the ad container and lets
 * the stored ad render into it. Closing, removing and reloading all go through the shared release
 * path, which destroys the SDK ad and drops its layer.
 */
package ad.fullscreen.interstitial;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import app.bootstrap.SdkManager;

import java.util.List;

/** Mediation feed (native) ads: load, show in a bottom layer of the ad container, close and destroy. */
public class FeedAdController extends MediationAdSlots<MMFeedAd> {
    public static final String TAG = "FeedAdController";

    /**
     * Shorter screen side in pixels; stays 0 until computeAdSize runs.
     */
    public int adWidth;

    public FeedAdController() {
        super(TAG);
    }

    public boolean computeAdSize(String... args) {
        DisplayMetrics metrics = SdkManager.getSharedInstance().getApplication().getResources().getDisplayMetrics();
        // Taking the minimum gives the same width in portrait and landscape, e.g. 1080x2340 gives
        // 1080.
        adWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        return true;
    }

    public void loadIfSupported(final AdData adData) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        // Reads adWidth, so computeAdSize must have run first or the SDK is told a view width of
        // 0.
        adConfig.viewWidth = adWidth;
        MMAdFeed feed = new MMAdFeed(SdkManager.getSharedInstance().getApplication(), adData.getPlacementId());
        feed.onCreate();
        feed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError error) {
                loadFailed(adData, error);
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                loaded(adData, list);
            }
        });
    }

    public void onAdCleared(final AdData adData, AdContainer container) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        FrameLayout layout = addLayer(adData, container, lp);
        if (layout != null) {
            // The get cannot return null here, because addLayer returns null whenever no ad is
            // stored for this id.
            ads.get(adData.getUniqueId()).show(layout, new Interaction(adData));
        }
    }

    /** Closes a shown feed ad (EmptyPlaceholder calls it by this name). */
    public void onAdShown(AdData adData) {
        dismiss(adData);
    }

    public void removeAd(AdData adData) {
        // Destroys the ad and removes its layer without reporting a close to AdData.
        release(adData);
    }

    @Override
    void destroy(MMFeedAd ad) {
        ad.destroy();
    }

    public void reloadAd(AdData adData) {
        // Order matters: the old ad is destroyed first, then resetState clears the loaded and
        // shown flags so the new load's success and show are reported again instead of being
        // ignored as repeats.
        removeAd(adData);
        adData.resetState();
        loadIfSupported(adData);
    }
}
