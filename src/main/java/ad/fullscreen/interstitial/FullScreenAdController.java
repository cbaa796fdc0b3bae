/*
 * Loads, shows and disposes of full-screen interstitial ads through the mediation SDK, keyed by
 * each AdData's ad id. loadAd builds a config whose orientation depends on the layout mode. When
 * the load succeeds, it stores the returned ad in the ads map and reports fill and load. showAd
 * later looks that ad up, installs an interaction listener and shows it on the main thread after a
 * delay. The listener reports to AdData, and on render failure or close it drops the map entry and
 * destroys the ad, while the adShown flag lets a close be reported only after the ad was
 * displayed.
 */
package ad.fullscreen.interstitial;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import ad.manager.core.AdManager;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.ThreadUtils;
import app.adinfo.AdInfoReporter;
import app.bootstrap.SdkManager;
import app.remoteconfig.AppConfig;

public class FullScreenAdController {
    /**
     * Loaded ads waiting to be shown, keyed by AdData ad id. Entries are added in the load
     * callback and removed on render failure, on close or by destroyAd. A second load with the
     * same id replaces the earlier entry in the map.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();
    /**
     * One flag per controller: showAd sets it to false when it installs a listener, onAdShown sets
     * it to true, and onAdClosed reads it.
     */
    public boolean adShown;

    /**
     * These static accessors let the anonymous listener classes read and write the map and the
     * flag through an explicit controller reference. setAdShown returns the value it stored.
     */
    public static SparseArray getAds(FullScreenAdController controller) {
        return controller.ads;
    }

    public static boolean isAdShown(FullScreenAdController controller) {
        return controller.adShown;
    }

    public static boolean setAdShown(FullScreenAdController controller, boolean shown) {
        controller.adShown = shown;
        return shown;
    }

    /**
     * Needs a current activity from SdkManager; without one it reports an error and returns before
     * any SDK object is created. Loading is asynchronous, so showAd can only find the ad after the
     * loaded callback has run.
     */
    public void loadAd(AdData adData) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 37) + adData.getAdId();
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 104), message);
        Activity activity = SdkManager.getSharedInstance().getActivity();
        if (activity == null) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 191));
            adData.reportError(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 115), "", "");
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);
        // Layout mode 0 gives landscape: horizontal video and 1920 wide by 1080 high for both
        // image and view. Any other mode gives portrait, 1080 by 1920.
        boolean isLandscape = AppConfig.getInstance().getLayoutMode() == 0;
        if (isLandscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        MMAdFullScreenInterstitial fullScreenInterstitialAd = new MMAdFullScreenInterstitial(SdkManager.getSharedInstance().getApplication(), adData.getPlacementId());
        fullScreenInterstitialAd.onCreate();
        fullScreenInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 97) + mmAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 211) + mmAdError.toString() + Base64DecryptUtils.decrypt(new byte[]{}, 170) + mmAdError.errorMessage;
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 215), message);
                // The error code goes in its own field, while the external code and the message
                // are joined into the detail string. Nothing is stored in ads on this path.
                adData.reportLoadError(Base64DecryptUtils.decrypt(new byte[]{}, 125), "", "" + mmAdError.errorCode, Base64DecryptUtils.decrypt(new byte[]{}, 239) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 28) + mmAdError.errorMessage);
            }

            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                String message = HexDecryptUtils.decrypt(new byte[]{}, 101) + adData.getAdId();
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 225), message);
                // Storing the ad under its ad id is what lets showAd, releaseAd and destroyAd find
                // this instance later.
                FullScreenAdController.getAds(FullScreenAdController.this).put(adData.getAdId(), mmFullScreenInterstitialAd);
                adData.reportFilled();
                adData.reportLoaded();
            }
        });
    }

    /**
     * A null adData is ignored. Otherwise the data is marked released, any stored instance is
     * destroyed, and the slot id is passed as a string to AdManager's shown-ad record.
     */
    public void releaseAd(AdData adData) {
        if (adData != null) {
            adData.markReleased();
            MMFullScreenInterstitialAd ad = ads.get(adData.getAdId());
            if (ad != null) {
                ad.onDestroy();
            }
            AdManager.getInstance().recordShownAd(String.valueOf(adData.getSlotId()));
        }
    }

    /**
     * Removes the entry before destroying the ad. If no ad is stored for the id, ad is null, so
     * onDestroy throws and the catch discards the exception, leaving the call as a plain remove. A
     * null adData is discarded the same way.
     */
    public void destroyAd(AdData adData) {
        try {
            int adId = adData.getAdId();
            MMFullScreenInterstitialAd ad = ads.get(adId);
            ads.remove(adId);
            ad.onDestroy();
        } catch (Exception e) {
        }
    }

    public void showAd(final AdData adData, final AdContainer adContainer) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 172) + adData.getAdId();
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 251), message);
        final MMFullScreenInterstitialAd ad = ads.get(adData.getAdId());
        // Both checks report an error and return before any listener is set. A missing activity,
        // or an ad that was never loaded or was already removed, therefore never reaches the SDK
        // show call.
        if (adContainer.getActivity() == null) {
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 236));
            adData.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 10), "", "");
            return;
        }
        if (ad == null || adContainer.getActivity() == null) {
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 75));
            adData.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 216), "", "");
            return;
        }
        // Reset before each show so that a close arriving without a prior onAdShown is not
        // reported as a close.
        this.adShown = false;
        ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 1));
            }

            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 163));
                adData.reportClick();
            }

            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                String message = HexDecryptUtils.decrypt(new byte[]{}, 94) + adData.getAdId();
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 8), message);
                FullScreenAdController.setAdShown(FullScreenAdController.this, true);
                adData.reportShown();
                AdInfoReporter.uploadAdInfo(adData);
            }

            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errorCode, String errorMsg) {
                String message = HexDecryptUtils.decrypt(new byte[]{}, 144) + errorCode + HexDecryptUtils.decrypt(new byte[]{}, 231) + errorMsg;
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 233), message);
                adData.reportError(HexDecryptUtils.decrypt(new byte[]{}, 151), "", String.valueOf(errorCode), errorMsg);
                // A render failure removes and destroys the ad, so a later showAd with the same id
                // takes the not-loaded branch until loadAd runs again.
                FullScreenAdController.getAds(FullScreenAdController.this).remove(adData.getAdId());
                mmFullScreenInterstitialAd.onDestroy();
            }

            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 193));
            }

            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 115));
                // A close is reported only if onAdShown ran since the last reset. Release, removal
                // and destruction happen either way.
                if (FullScreenAdController.isAdShown(FullScreenAdController.this)) {
                    adData.reportClose();
                }
                adData.markReleased();
                FullScreenAdController.getAds(FullScreenAdController.this).remove(adData.getAdId());
                mmFullScreenInterstitialAd.onDestroy();
            }
        });
        // Showing is posted to the main thread 500 ms later. The container's activity is read
        // again when the runnable runs, rather than reusing the one checked above.
        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
            public void run() {
                ad.showAd(adContainer.getActivity());
            }
        }, 500L);
    }

    public boolean hasPermissions(String... permission) {
        return true;
    }
}
