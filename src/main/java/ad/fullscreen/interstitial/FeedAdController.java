package ad.fullscreen.interstitial;

import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import ads.banner.tracking.LogUtils;
import app.adinfo.AdInfoReporter;
import app.bootstrap.SdkManager;
import app.toast.ViewUtils;

import java.util.List;

/** Mediation feed (native) ads: load, show in a bottom layer of the ad container, close and destroy. */
public class FeedAdController {
    public static final String TAG = "FeedAdController";

    public SparseArray<MMFeedAd> ads = new SparseArray<>();
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    public int adWidth;

    public boolean computeAdSize(String... args) {
        DisplayMetrics metrics = SdkManager.getSharedInstance().getApplication().getResources().getDisplayMetrics();
        adWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        return true;
    }

    public void loadIfSupported(final AdData adData) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = adWidth;
        MMAdFeed feed = new MMAdFeed(SdkManager.getSharedInstance().getApplication(), adData.getPlacementId());
        feed.onCreate();
        feed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError error) {
                adData.reportLoadError(TAG, "", "" + error.errorCode, error.externalErrorCode + " " + error.errorMessage);
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    adData.reportLoadError(TAG, "", "", "no ad");
                    return;
                }
                ads.put(adData.getUniqueId(), list.get(0));
                adData.onLoadSuccess();
            }
        });
    }

    public void onAdCleared(final AdData adData, AdContainer container) {
        MMFeedAd ad = ads.get(adData.getUniqueId());
        if (ad == null || container.getActivity() == null) {
            adData.reportError(TAG, ad == null ? "not loaded" : "no activity", "", "");
            return;
        }
        FrameLayout layout = new FrameLayout(container.getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(lp);
        container.addADView(layout, TAG);
        layouts.put(adData.getUniqueId(), layout);
        ad.show(layout, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShow() {
                adData.onShown();
                AdInfoReporter.uploadAdInfo(adData);
            }

            @Override
            public void onAdClicked() {
                adData.onClicked();
            }

            @Override
            public void onAdDismissed() {
                onAdShown(adData);
            }

            @Override
            public void onAdRenderFail(int code, String message) {
                adData.reportError(TAG, "", "" + code, message);
                removeAd(adData);
            }
        });
    }

    /** Closes a shown feed ad. */
    public void onAdShown(AdData adData) {
        if (adData == null || ads.get(adData.getUniqueId()) == null) {
            return;
        }
        removeAd(adData);
        adData.onClosed();
    }

    public void removeAd(AdData adData) {
        int id = adData.getUniqueId();
        MMFeedAd ad = ads.get(id);
        ads.remove(id);
        if (ad != null) {
            ad.destroy();
        }
        FrameLayout layout = layouts.get(id);
        layouts.remove(id);
        if (layout != null) {
            ViewUtils.removeView(layout);
        }
    }

    public void reloadAd(AdData adData) {
        removeAd(adData);
        loadIfSupported(adData);
    }
}
