/*
 * Loads one splash ad for a slot and shows it in a caller-supplied container. loadAd clears the
 * container, sends a single request through the shared requester and routes the result: an ad list
 * goes to handleAdList, and a request error goes straight to the listener. Only the first ad is
 * used. Its image comes from the local cache when it is there; otherwise a Callback is registered
 * with the resource manager and a download is requested. The shown ad is handed to the renderer,
 * and destroy tears down the renderer and drops any listener still waiting.
 */
package ad.splash.impl;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.request.AdLoadListener;
import app.ad.error.ErrorInfo;
import app.ads.request.AdRequestListener;
import app.ads.request.AdRequester;
import app.ads.response.AdRequest;
import app.core.util.AppLogger;
import app.core.util.ThreadUtils;
import app.download.cache.DownloadManager2;
import app.download.cache.ResourceManager;

import java.util.List;

public class SplashAdPresenter {
    public SplashAdController adRenderer;
    public ResourceManager resourceManager;
    /**
     * The Callback registered with resourceManager while an image download is outstanding; it is
     * set back to null once that download succeeds, fails or destroy runs.
     */
    public Callback pendingCallback;

    public ViewGroup container;
    public SplashAd.SplashAdListener listener;
    /**
     * The resource manager may report paths for other downloads, so both methods act only when the
     * path equals this ad's image URL and unregister themselves only in that case.
     */
    private class Callback implements ResourceManager.ResourceListener {
        BaseAdInfo adInfo;
        public Callback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onUnavailable(String path) {
            String unavailable = HexDecryptUtils.decrypt(new byte[]{}, 228) +path;
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 239), unavailable);
            // A failed image download ends the load with ERROR_3000 instead of showing an ad
            // without its picture.
            if (adInfo != null &&TextUtils.equals(path, adInfo.getAssetImageUrl())) {
                ErrorInfo error = new ErrorInfo(MimoAdError.ERROR_3000);
                handleError(error);
                resourceManager.removeListener(this);
                pendingCallback = null;
            }
        }

        @Override
        public void onAvailable(String path) {
            AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 149), new Object[]{});
            if (adInfo != null && TextUtils.equals(path, adInfo.getAssetImageUrl())) {
                // Looks the finished download up in the cache again, using the same cache choice
                // the request used, so the ad carries a local file path.
                String availablePath = resourceManager.getCachedPath(path, adInfo.isUseMsaDiskLruCache());
                adInfo.setImgLocalPath(availablePath);
                handleAdReady(adInfo);
                resourceManager.removeListener(this);
                pendingCallback = null;
            }
        }
    }
    /**
     * The listener hears onAdLoaded before the renderer shows the ad in the saved container with
     * that same listener.
     */
    private void handleAdReady(BaseAdInfo adInfo) {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
        this.adRenderer.show(adInfo, this.container, this.listener);
    }

    public void destroy() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 215));

        if (adRenderer != null) {
            adRenderer.destroy();
        }
        // Removing the waiting listener means a download that finishes after destroy cannot reach
        // handleAdReady; pendingCallback is null here when nothing was pending.
        resourceManager.removeListener(pendingCallback);
        pendingCallback = null;
    }
    private void loadImage(BaseAdInfo adInfo) {
        String url = adInfo.getAssetImageUrl();
        String cacheImagePath = resourceManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache());
        // Cache hit: the ad is shown at once and no listener is registered.
        if (!TextUtils.isEmpty(cacheImagePath)) {
            AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 14), new Object[]{});
            adInfo.setImgLocalPath(cacheImagePath);
            handleAdReady(adInfo);
            return;
        }
        AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 157), new Object[]{});
        // The listener is added before request is called, so it is already in place when the
        // resource manager reports the outcome.
        pendingCallback = new Callback(adInfo);
        this.resourceManager.addListener(pendingCallback);
        this.resourceManager.request(url, adInfo.isUseMsaDiskLruCache());
    }

    private void reportError(ErrorInfo errorInfo) {
        String error = Base64DecryptUtils.decrypt(new byte[]{}, 87) + errorInfo.getCode() + HexDecryptUtils.decrypt(new byte[]{}, 65) + errorInfo.getMessage();
        AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 82), error);
        if (this.listener != null) {
            this.listener.onAdLoadFailed(errorInfo.getCode(), errorInfo.getMessage());
        }
    }

    private void handleError(ErrorInfo errorInfo) {
        reportError(errorInfo);
    }

    private void handleAdList(List<BaseAdInfo> adInfoArrayList) {
        // A null or empty list and a null first entry are both reported as ERROR_2001; entries
        // after index 0 are ignored.
        if (adInfoArrayList == null || adInfoArrayList.size() <= 0) {
            ErrorInfo errorInfo = new ErrorInfo(MimoAdError.ERROR_2001);
            handleError(errorInfo);
            return;
        }
        BaseAdInfo info = adInfoArrayList.get(0);
        if (info != null) {
            loadImage(info);
        } else {
            ErrorInfo errorInfo = new ErrorInfo(MimoAdError.ERROR_2001);
            handleError(errorInfo);
        }
    }
    public void loadAd(ViewGroup container, String slotId, SplashAd.SplashAdListener listener) {
        AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 70), new Object[]{});

        this.container = container;

        // View changes have to run on the main thread, so the clearing is posted there and the
        // request continues without waiting for it.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdPresenter.this.container.removeAllViews();
            }
        });

        this.listener = listener;
        AdRequest adRequest = new AdRequest();
        // Every request goes out as attempt 1 with request id "0", and the slot id is also given
        // to the renderer's event reporter.
        adRequest.attempt = 1;
        adRequest.slotId = slotId;
        adRequest.requestId = String.valueOf(0);
        adRenderer.eventReporter.placementId = slotId;
        // The request carries the callback that returns results here: loaded ads go to
        // handleAdList, and errors are logged and passed to reportError.
        adRequest.config = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 163));
                handleAdList(adList);
            }

            @Override
            public void onAdError(ErrorInfo errorInfo) {
                String errorLog = HexDecryptUtils.decrypt(new byte[]{}, 252) + errorInfo.getCode();
                AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 72), errorLog);
                reportError(errorInfo);
            }
        };
        AdRequestListener adRequester = AdRequester.getInstance();
        adRequester.requestAd(adRequest);
    }

    /**
     * Each presenter gets its own controller but uses the shared DownloadManager2 instance as its
     * resource manager.
     */
    public SplashAdPresenter() {
        this.adRenderer = new SplashAdController();
        this.resourceManager = DownloadManager2.getInstance();
    }
}
