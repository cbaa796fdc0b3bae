/*
 * Loads mediation banner ads and shows them at the bottom of an activity. Per-item state lives in
 * three SparseArrays keyed by the AdData id: the banner object, its FrameLayout host, and items
 * waiting for a show. loadBanner, either directly or through loadBannerDelayed on the main thread,
 * builds the layout and config, starts the load and records the banner and layout. Its listener
 * passes the first loaded ad to showBanner, whose show callback re-registers matching pending
 * items and then empties the pending map. computeBannerWidth must run before loadBanner, because
 * the view width comes from bannerWidth, which starts at 0.
 */
package ad.fullscreen.interstitial;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import ads.banner.tracking.DeviceInfo;
import ads.banner.tracking.IntPair;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.ThreadUtils;
import app.adinfo.AdInfoReporter;
import app.bootstrap.SdkManager;
import app.toast.DensityUtils;
import app.toast.ViewUtils;

import java.util.List;

public class BannerAdManager {
    /**
     * Banner objects by AdData id, filled at the end of loadBanner once load has been started.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<MMAdBanner>();
    /**
     * Host FrameLayouts by the same id; an entry is removed from the view tree when its key is
     * dropped here.
     */
    public SparseArray<FrameLayout> layouts = new SparseArray<FrameLayout>();
    /**
     * Items registered and awaiting the next successful show; emptied in onAdShow.
     */
    public SparseArray<AdData> pendingItems = new SparseArray<AdData>();
    /**
     * Set by computeBannerWidth to the smaller screen dimension.
     */
    public int bannerWidth;
    /**
     * Delay passed to runOnMainThreadDelayed by loadBannerDelayed; 0 means no extra wait.
     */
    public int loadDelay = 0;

    public void clearBanners() {
        // Walks from the end so that removing the current key does not shift entries that are
        // still to be visited; pendingItems is not touched.
        for (int i = banners.size() - 1; i >= 0; i--) {
            int id = banners.keyAt(i);
            banners.remove(id);
            FrameLayout layout = layouts.get(id);
            if (layout != null) {
                ViewUtils.removeView(layout);
                layouts.remove(id);
            }
        }
    }

    public void registerItem(AdData item) {
        // Drops every tracked banner and layout first, so registering tears down whatever is
        // showing.
        clearBanners();
        if (item != null) {
            MMAdBanner slotBanner = banners.get(item.getId());
            if (slotBanner != null) {
                banners.remove(item.getId());
            }
            // A later item with the same id replaces the earlier one.
            pendingItems.put(item.getId(), item);
            item.resetState();
        }
    }

    public void hideBanner(AdData item) {
        item.hide();
    }

    public void destroyBanner(AdData item) {
        // A null item or any failure during removal is swallowed, so callers get no signal.
        try {
            int id = item.getId();
            banners.remove(id);
            FrameLayout layout = layouts.get(id);
            if (layout != null) {
                ViewUtils.removeView(layout);
                layouts.remove(id);
            }
            pendingItems.remove(id);
        } catch (Exception e) {
        }
    }

    public boolean computeBannerWidth(String... args) {
        IntPair screenSize = DeviceInfo.getScreenSize(SdkManager.getSharedInstance().getApplication());
        // For a pair of 2400 and 1080 the width becomes 1080, the shorter side, whatever the
        // orientation.
        bannerWidth = screenSize.getFirst();
        int screenHeight = screenSize.getSecond();
        if (bannerWidth > screenHeight) {
            bannerWidth = screenHeight;
        }
        // The arguments are ignored and the result is always true.
        return true;
    }

    public void loadBanner(final AdData adData, final AdContainer container) {
        final Activity activity = container.getActivity();
        // Without an activity no layout can be built, so the failure is reported and nothing is
        // stored in the maps.
        if (activity == null) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 34));
            adData.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 195), "", "");
            return;
        }
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 19));

        MMAdConfig adConfig = new MMAdConfig();
        FrameLayout layout = new FrameLayout(activity);
        // Full width and content height, pinned to the bottom centre of the container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(lp);
        container.addADView(layout, Base64DecryptUtils.decrypt(new byte[]{}, 232));

        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        adConfig.viewWidth = DensityUtils.adaptWidth(activity, bannerWidth);
        // Keeps a 360:54 ratio with integer truncation; a viewWidth of 1080 gives 1080*54/360 =
        // 162.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(layout);
        adConfig.setBannerActivity(activity);

        MMAdBanner slotBanner = new MMAdBanner(activity, String.valueOf(adData.getSlotId()));
        // onCreate is called on the new banner before load.
        slotBanner.onCreate();
        slotBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                // Joins the error code, external code and message with separators for the debug
                // log.
                StringBuilder sb = new StringBuilder();
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 103));
                sb.append(error.errorCode);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 176));
                sb.append(error.externalErrorCode);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 249));
                sb.append(error.errorMessage);
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 75), sb.toString());
                adData.reportFailure(
                        HexDecryptUtils.decrypt(new byte[]{}, 231), "", ("" + error.errorCode),
                        Base64DecryptUtils.decrypt(new byte[]{}, 3) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 168) + error.errorMessage
                );
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                adData.markLoaded();
                // The state is checked after markLoaded; anything other than STATE_LOADING is
                // reported as a failure and the ad is not shown.
                if (adData.getState() != AdData.STATE_LOADING) {
                    adData.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 233), "", "");
                    return;
                }
                if (ads == null || ads.size() <= 0) {
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 170));
                    adData.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 211), "", "");
                    return;
                }
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 80));
                // Only the first ad in the list is shown; the rest are ignored.
                showBanner(adData, ads.get(0));
            }
        });
        // These puts run right after load is started, not in the callback, so the entries exist
        // even if the load later fails.
        banners.put(adData.getId(), slotBanner);
        layouts.put(adData.getId(), layout);
    }

    public final void showBanner(final AdData adData, MMBannerAd ad) {
        ad.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                // Order: mark shown, upload info, re-register pending items, clear them, then
                // finish.
                adData.onShown();
                AdInfoReporter.uploadAdInfo(adData);

                int index;
                // Each pending item with the shown id goes through registerItem, which clears all
                // banners and layouts and puts the item back under the same key; the clear that
                // follows then drops it.
                for (index = 0; index < pendingItems.size(); index++) {
                    int key = pendingItems.keyAt(index);
                    AdData data = pendingItems.get(key);
                    if (data.getId() == adData.getId()) {
                        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 54) + key);
                        registerItem(data);
                    }
                }

                pendingItems.clear();

                adData.onShowFinished();
            }

            @Override
            public void onAdRenderFail(int code, String errorMessage) {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 231));
                adData.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 136), "", ("" + code), errorMessage);
                // A render failure resets the item, as a dismissal does.
                adData.resetState();
            }

            @Override
            public void onAdDismissed() {
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 86));
                adData.resetState();
            }

            @Override
            public void onAdClicked() {
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 105));
                adData.onClicked();
            }
        });
    }

    public void loadBannerDelayed(final AdData adData, final AdContainer container) {
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 88));
        // loadBanner creates views, so it is posted to the main thread after loadDelay.
        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(adData, container);
            }
        }, loadDelay);
    }
}
