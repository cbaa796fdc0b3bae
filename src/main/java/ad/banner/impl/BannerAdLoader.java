/*
 * Loads one banner ad for a slot, caches its image, and shows it through one of two presenters. It
 * then keeps replacing the banner with new ads while the host activity is resumed and the banner
 * is mostly on screen. load sends a request whose callback takes the first ad, hands its DSP
 * weights to the listener, caches its image, and sets currentAd before onBannerAdLoadSuccess runs
 * on the main thread. show needs that currentAd: it picks a presenter by the ad's template type,
 * wraps the caller's listener and watches the activity's lifecycle. Refreshes run as RefreshTask
 * on the work handler; each new ad is bound into the presenter already showing and becomes
 * currentAd once its render succeeds.
 */
package ad.banner.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd.BannerInteractionListener;
import com.miui.zeus.mimo.sdk.BannerAd.BannerLoadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.core.util.AssetReader;
import app.core.util.SdkGlobals;
import app.core.util.AppLogger;
import app.core.util.ThreadPools;
import app.core.util.ThreadUtils;
import app.core.util.ViewUtils;
import app.ad.error.ErrorInfo;
import ads.request.AdLoadListener;
import app.ads.response.AdRequest;
import app.ads.request.AdRequester;
import app.download.cache.DownloadManager2;
import app.download.cache.ResourceManager;
import app.download.cache.ResourceManager.ResourceListener;
import ads.tracking.AdMonitorTracker;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdLoader {
    /**
     * Ad fetched by the latest refresh, set by renderAd and copied into currentAd only when the
     * presenter reports a successful render.
     */
    public BaseAdInfo nextAd;
    public BannerLoadListener loadListener;
    public BannerInteractionForwarder interactionListener;
    public String slotId;
    public Activity activity;
    public ViewGroup container;
    /**
     * Ad chosen by onAdReady or promoted from nextAd; its template type picks the presenter in
     * show, renderAd and isAdMostlyVisible, so it must be set before any of them runs.
     */
    public BaseAdInfo currentAd;
    /**
     * Refreshes still allowed, taken from getCirculationMaxTime on the first show and lowered by
     * one after each refresh request RefreshTask makes.
     */
    public int remainingCount;
    /**
     * Delay before the next refresh, passed to postDelayed; a value of zero or less stops all
     * scheduling.
     */
    public long delayMillis;
    public ImageCacheCallback imageCallback;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Guards registerLifecycle so the callbacks are added to the application at most once.
     */
    public boolean lifecycleRegistered;
    /**
     * False while the tracked activity is paused; RefreshTask re-posts itself only while this is
     * true.
     */
    public boolean refreshEnabled;
    public AdMonitorTracker<BaseAdInfo> adLoader;
    public BannerAdPresenter simpleRenderer;
    public BannerAdPresenter2 templateRenderer;
    /**
     * True until the first onAdShow, which then reads the refresh count and interval from
     * currentAd instead of nextAd.
     */
    public boolean firstShow;
    public ResourceManager imageLoader;
    public Handler handler;
    /**
     * A single instance is kept so that removeCallbacks can cancel any pending post of it.
     */
    public RefreshTask refreshTask;

    /**
     * Both presenters share the same tracker, whose placementId is later set to the slot id by
     * load.
     */
    public BannerAdLoader() {
        this.lifecycleRegistered = false;
        this.refreshEnabled = true;
        this.firstShow = true;
        Context context = SdkGlobals.getAppContext();
        this.adLoader = new AdMonitorTracker<>(context, HexDecryptUtils.decrypt(new byte[0], 210));
        this.simpleRenderer = new BannerAdPresenter(context, this.adLoader);
        this.templateRenderer = new BannerAdPresenter2(context, this.adLoader);
        this.imageLoader = DownloadManager2.getInstance();
        this.handler = SdkGlobals.getWorkHandler();
        this.refreshTask = new RefreshTask();
    }

    /**
     * Saves the listener and slot, then sends the first request with attempt 1 and request id "0".
     * Results go to onAdsLoaded, and errors go to reportLoadFailure, which calls onAdLoadFailed.
     */
    public void load(String slotId, BannerLoadListener bannerLoadListener) {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 17), Base64DecryptUtils.decrypt(new byte[0], 207));
        this.loadListener = bannerLoadListener;
        this.slotId = slotId;
        this.adLoader.placementId = slotId;
        AdRequest adRequest = new AdRequest();
        adRequest.attempt = 1;
        adRequest.slotId = this.slotId;
        adRequest.requestId = String.valueOf(0);
        adRequest.config = new AdLoadListener() {
            @Override // ads.request.AdLoadListener
            public void onAdsLoaded(List<BaseAdInfo> list) {
                BannerAdLoader.this.onAdsLoaded(list);
            }

            @Override // ads.request.AdLoadListener
            public void onAdError(ErrorInfo errorInfo) {
                BannerAdLoader.this.reportLoadFailure(errorInfo);
            }
        };
        AdRequester.getInstance().requestAd(adRequest);
    }

    public void show(Activity activity, ViewGroup viewGroup, float scale, BannerInteractionListener bannerInteractionListener) {
        // A null container is only logged; the presenter below still receives it.
        if (viewGroup == null) {
            AppLogger.printError(HexDecryptUtils.decrypt(new byte[0], 75), HexDecryptUtils.decrypt(new byte[0], 247));
        }
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 14), HexDecryptUtils.decrypt(new byte[0], 94));
        this.activity = activity;
        this.container = viewGroup;
        this.interactionListener = new BannerInteractionForwarder(bannerInteractionListener);
        // The same template-type test is repeated in renderAd and isAdMostlyVisible, so refreshes
        // bind into, and visibility is measured on, the presenter that did the showing.
        if (AssetReader.isUnsupportedType(this.currentAd.getTemplateType())) {
            this.templateRenderer.showBanner(activity, this.currentAd, this.container, scale, this.interactionListener);
        } else {
            this.simpleRenderer.loadAd(activity, this.currentAd, this.container, scale, this.interactionListener);
        }
        // Runs after this.activity is stored, because registerLifecycle reads that activity's
        // class name.
        registerLifecycle();
    }

    /**
     * Releases both presenters, removes the lifecycle callbacks and cancels any pending refresh;
     * the callbacks also call it when the tracked activity is destroyed.
     */
    public void destroy() {
        this.simpleRenderer.release();
        this.templateRenderer.destroy();
        unregisterLifecycle();
        this.handler.removeCallbacks(this.refreshTask);
    }

    /**
     * When no application is available this only logs and returns, and the callbacks stay
     * registered.
     */
    public void unregisterLifecycle() {
        Application application = SdkGlobals.getApplication();
        if (application == null) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[0], 2), HexDecryptUtils.decrypt(new byte[0], 241));
            return;
        }
        Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = this.lifecycleCallbacks;
        if (activityLifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    /**
     * The flag is set before the application check, so after the first call every later call
     * returns early, whether or not registration happened.
     */
    public final void registerLifecycle() {
        if (this.lifecycleRegistered) {
            return;
        }
        this.lifecycleRegistered = true;
        Application application = SdkGlobals.getApplication();
        if (application == null) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[0], 203), Base64DecryptUtils.decrypt(new byte[0], 92));
            return;
        }
        // Activities are matched by canonical class name, not by instance, so any activity of the
        // same class triggers the callbacks below.
        final String canonicalName = this.activity.getClass().getCanonicalName();
        // The callback object is created once and reused by later registrations.
        if (this.lifecycleCallbacks == null) {
            this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityStarted(Activity activity) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityStopped(Activity activity) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityResumed(Activity activity) {
                    // When the matching activity resumes, refreshing is re-enabled and
                    // scheduleRefresh posts the task if a count and delay remain.
                    if (TextUtils.equals(canonicalName, activity.getClass().getCanonicalName())) {
                        String message = canonicalName + HexDecryptUtils.decrypt(new byte[0], 20);
                        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 15), message);
                        BannerAdLoader.this.refreshEnabled = true;
                        BannerAdLoader.this.scheduleRefresh();
                    }
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityPaused(Activity activity) {
                    // Pausing stops refreshes by clearing the flag and removing any pending post
                    // of the task.
                    if (TextUtils.equals(canonicalName, activity.getClass().getCanonicalName())) {
                        String message = canonicalName + Base64DecryptUtils.decrypt(new byte[0], 247);
                        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[0], 208), message);
                        BannerAdLoader.this.refreshEnabled = false;
                        BannerAdLoader.this.handler.removeCallbacks(BannerAdLoader.this.refreshTask);
                    }
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityDestroyed(Activity activity) {
                    // Destroying the matching activity tears down the whole loader.
                    if (TextUtils.equals(canonicalName, activity.getClass().getCanonicalName())) {
                        BannerAdLoader.this.destroy();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    /**
     * Work runs on the scheduled pool. A null or empty list, or a null first element, reports
     * ERROR_2001; any ads after the first are ignored.
     */
    public final void onAdsLoaded(final List<BaseAdInfo> list) {
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 39), HexDecryptUtils.decrypt(new byte[0], 25));
                if (list == null || list.size() <= 0) {
                    BannerAdLoader.this.reportLoadFailure(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo baseAdInfo = list.get(0);
                if (baseAdInfo == null) {
                    BannerAdLoader.this.reportLoadFailure(new ErrorInfo(MimoAdError.ERROR_2001));
                } else {
                    // Weights are passed on before image caching, so the listener gets them even
                    // when the image later fails.
                    BannerAdLoader.this.reportDspWeight(baseAdInfo);
                    BannerAdLoader.this.cacheAdImage(baseAdInfo);
                }
            }
        });
    }

    /**
     * Logs the code and message and passes them to onAdLoadFailed when a listener is set. It runs
     * on the caller's thread: the pool thread from onAdsLoaded, or the main thread through
     * postLoadError.
     */
    public final void reportLoadFailure(ErrorInfo errorInfo) {
        AppLogger.printError(HexDecryptUtils.decrypt(new byte[0], 251), HexDecryptUtils.decrypt(new byte[0], 59) + errorInfo.getCode() + HexDecryptUtils.decrypt(new byte[0], 162) + errorInfo.getMessage());
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(errorInfo.getCode(), errorInfo.getMessage());
        }
    }

    /**
     * A non-empty cached path completes the load at once through onAdReady. Otherwise an
     * ImageCacheCallback is registered and the download is requested, and that callback ends with
     * either onAdReady or ERROR_3000.
     */
    public final void cacheAdImage(final BaseAdInfo baseAdInfo) {
        String assetImageUrl = baseAdInfo.getAssetImageUrl();
        final String cachedPath = this.imageLoader.getCachedPath(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedPath)) {
            AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[0], 10), new Object[0]);
            baseAdInfo.setImgLocalPath(cachedPath);
            onAdReady(baseAdInfo);
        } else {
            AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[0], 28), new Object[0]);
            ImageCacheCallback imageCacheCallback = new ImageCacheCallback(baseAdInfo);
            this.imageLoader.addListener(imageCacheCallback);
            this.imageLoader.request(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
        }
    }

    /**
     * currentAd is set on the caller's thread, then the success callback is posted to the main
     * thread.
     */
    public final void onAdReady(BaseAdInfo baseAdInfo) {
        this.currentAd = baseAdInfo;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                BannerAdLoader.this.loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * Posts only with an ad present, a count above zero and a positive delay; for example, once
     * remainingCount reaches 0 no further post is made.
     */
    public final void scheduleRefresh() {
        if (this.currentAd != null && this.remainingCount > 0 && this.delayMillis > 0) {
            this.handler.postDelayed(this.refreshTask, this.delayMillis);
        }
    }

    /**
     * Missing weights are logged and skipped. Otherwise the weights are handed on only when the
     * listener's class string contains a given marker. Any exception, such as a missing class or
     * method or a listener of another type, is logged and swallowed so that loading continues.
     */
    public final void reportDspWeight(BaseAdInfo baseAdInfo) {
        if (baseAdInfo.getDspWeight() == null) {
            AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 166), Base64DecryptUtils.decrypt(new byte[0], 121));
            return;
        }
        // Hands the DSP weights to a listener method looked up by reflection.
        try {
            // Listeners whose class string lacks the marker return here without any reflection.
            if (!this.loadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[0], 168))) {
                return;
            }
            Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[0], 242));
            Method method = cls.getMethod(Base64DecryptUtils.decrypt(new byte[0], 78), JSONArray.class);
            method.setAccessible(true);
            // The call succeeds only if the listener is an instance of the class looked up above;
            // otherwise the exception is caught below.
            method.invoke(this.loadListener, baseAdInfo.getDspWeight());
        } catch (Exception e) {
            AppLogger.logDebug(HexDecryptUtils.decrypt(new byte[0], 156), HexDecryptUtils.decrypt(new byte[0], 120), e);
        }
    }

    /**
     * Refresh request. Unlike load it sets no request id, and errors or empty results are only
     * logged, so a failed refresh leaves the current banner in place. The first ad returned goes
     * to cacheAdImageAndRender.
     */
    public final void requestAd() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[0], 209), HexDecryptUtils.decrypt(new byte[0], 164));
        AdRequest adRequest = new AdRequest();
        adRequest.attempt = 1;
        adRequest.slotId = this.slotId;
        adRequest.config = new AdLoadListener() {
            @Override // ads.request.AdLoadListener
            public void onAdsLoaded(final List<BaseAdInfo> list) {
                ThreadPools.scheduledPool.submit(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        if (list == null || list.size() == 0) {
                            AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 162), HexDecryptUtils.decrypt(new byte[0], 242));
                        } else {
                            BannerAdLoader.this.cacheAdImageAndRender(list.get(0));
                        }
                    }
                });
            }

            @Override // ads.request.AdLoadListener
            public void onAdError(ErrorInfo errorInfo) {
                AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[0], 108), new Object[0]);
            }
        };
        AdRequester.getInstance().requestAd(adRequest);
    }

    /**
     * Works like cacheAdImage but renders into the showing presenter instead of reporting a load.
     * A failed download only removes the listener and reports no error.
     */
    public final void cacheAdImageAndRender(final BaseAdInfo baseAdInfo) {
        final String assetImageUrl = baseAdInfo.getAssetImageUrl();
        final String cachedPath = this.imageLoader.getCachedPath(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedPath)) {
            AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[0], 148), new Object[0]);
            baseAdInfo.setImgLocalPath(cachedPath);
            renderAd(baseAdInfo);
            return;
        }
        AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[0], 85), new Object[0]);
        // Events for other URLs are ignored, and this listener stays registered until its own URL
        // succeeds or fails.
        this.imageLoader.addListener(new ResourceListener() {
            @Override // app.download.cache.ResourceManager.ResourceListener
            public void onUnavailable(String url) {
                AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[0], 8), new Object[0]);
                if (TextUtils.equals(assetImageUrl, url)) {
                    BannerAdLoader.this.imageLoader.removeListener(this);
                }
            }

            @Override // app.download.cache.ResourceManager.ResourceListener
            public void onAvailable(String url) {
                if (TextUtils.equals(assetImageUrl, url)) {
                    baseAdInfo.setImgLocalPath(BannerAdLoader.this.imageLoader.getCachedPath(url, baseAdInfo.isUseMsaDiskLruCache()));
                    BannerAdLoader.this.renderAd(baseAdInfo);
                    BannerAdLoader.this.imageLoader.removeListener(this);
                }
            }
        });
        this.imageLoader.request(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
    }

    /**
     * Stores the new ad as nextAd and picks the presenter by currentAd's type, not by the new ad's
     * type, so the banner is updated in the presenter already on screen.
     */
    public final void renderAd(BaseAdInfo baseAdInfo) {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 137), HexDecryptUtils.decrypt(new byte[0], 48));
        this.nextAd = baseAdInfo;
        if (AssetReader.isUnsupportedType(this.currentAd.getTemplateType())) {
            this.templateRenderer.renderAd(baseAdInfo);
        } else {
            this.simpleRenderer.bindAd(baseAdInfo);
        }
    }

    /**
     * Passes each event to the caller's listener when it is non-null and adds the refresh
     * bookkeeping around it.
     */
    public class BannerInteractionForwarder implements BannerInteractionListener {
        public BannerInteractionListener delegate;

        public BannerInteractionForwarder(BannerInteractionListener bannerInteractionListener) {
            this.delegate = bannerInteractionListener;
        }

        @Override // com.miui.zeus.mimo.sdk.BannerAd.BannerInteractionListener
        public void onAdShow() {
            AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[0], 219), Base64DecryptUtils.decrypt(new byte[0], 255));
            if (this.delegate != null) {
                this.delegate.onAdShow();
            }
            // On the first show, the count and interval come from currentAd; for example, a max of
            // 5 and an interval of 30000 allow up to five refreshes, each 30000 ms apart. Later
            // shows take only the interval from nextAd and leave the count unchanged.
            if (BannerAdLoader.this.firstShow) {
                BannerAdLoader.this.firstShow = false;
                if (BannerAdLoader.this.currentAd != null) {
                    BannerAdLoader.this.remainingCount = BannerAdLoader.this.currentAd.getCirculationMaxTime();
                    BannerAdLoader.this.delayMillis = BannerAdLoader.this.currentAd.getRefreshInterval();
                }
            } else if (BannerAdLoader.this.nextAd != null) {
                BannerAdLoader.this.delayMillis = BannerAdLoader.this.nextAd.getRefreshInterval();
            }
            // Both this call and RefreshTask may post the same task, which is why RefreshTask
            // removes pending copies of itself when it starts.
            BannerAdLoader.this.scheduleRefresh();
        }

        @Override // com.miui.zeus.mimo.sdk.BannerAd.BannerInteractionListener
        public void onAdDismiss() {
            AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[0], 197), HexDecryptUtils.decrypt(new byte[0], 244));
            if (this.delegate != null) {
                this.delegate.onAdDismiss();
            }
        }

        @Override // com.miui.zeus.mimo.sdk.BannerAd.BannerInteractionListener
        public void onAdClick() {
            AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 231), HexDecryptUtils.decrypt(new byte[0], 89));
            if (this.delegate != null) {
                this.delegate.onAdClick();
            }
        }

        @Override // com.miui.zeus.mimo.sdk.BannerAd.BannerInteractionListener
        public void onRenderSuccess() {
            AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 113), HexDecryptUtils.decrypt(new byte[0], 27));
            // Promotion waits for a successful render, so after a failed render presenter choice
            // still follows the old ad's type.
            if (BannerAdLoader.this.nextAd != null) {
                BannerAdLoader.this.currentAd = BannerAdLoader.this.nextAd;
            }
            if (this.delegate != null) {
                this.delegate.onRenderSuccess();
            }
        }

        @Override // com.miui.zeus.mimo.sdk.BannerAd.BannerInteractionListener
        public void onRenderFail(int errorCode, String errorMsg) {
            AppLogger.printError(HexDecryptUtils.decrypt(new byte[0], 232), Base64DecryptUtils.decrypt(new byte[0], 179) + errorCode + HexDecryptUtils.decrypt(new byte[0], 237) + errorMsg);
            if (this.delegate != null) {
                this.delegate.onRenderFail(errorCode, errorMsg);
            }
        }
    }

    /**
     * Measures the container of the same presenter that show chose, with 0.2 passed as the
     * threshold.
     */
    public final boolean isAdMostlyVisible() {
        View container;
        if (AssetReader.isUnsupportedType(this.currentAd.getTemplateType())) {
            container = this.templateRenderer.getContainer();
        } else {
            container = this.simpleRenderer.getContainer();
        }
        return ViewUtils.isViewMostlyVisible(container, 0.20000000298023224d);
    }

    /**
     * Image listener for the first load. On a matching URL it records the local path and calls
     * onAdReady, or on failure reports ERROR_3000 on the main thread. In both cases it unregisters
     * itself, and it ignores other URLs.
     */
    public class ImageCacheCallback implements ResourceListener {
        public BaseAdInfo info;

        public ImageCacheCallback(BaseAdInfo baseAdInfo) {
            this.info = baseAdInfo;
        }

        @Override // app.download.cache.ResourceManager.ResourceListener
        public void onUnavailable(String url) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[0], 25), HexDecryptUtils.decrypt(new byte[0], 243) + url);
            if (this.info != null && TextUtils.equals(url, this.info.getAssetImageUrl())) {
                BannerAdLoader.this.postLoadError(new ErrorInfo(MimoAdError.ERROR_3000));
                BannerAdLoader.this.imageLoader.removeListener(this);
                BannerAdLoader.this.imageCallback = null;
            }
        }

        @Override // app.download.cache.ResourceManager.ResourceListener
        public void onAvailable(String url) {
            AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[0], 60), new Object[0]);
            if (this.info != null && TextUtils.equals(url, this.info.getAssetImageUrl())) {
                this.info.setImgLocalPath(BannerAdLoader.this.imageLoader.getCachedPath(url, this.info.isUseMsaDiskLruCache()));
                BannerAdLoader.this.onAdReady(this.info);
                BannerAdLoader.this.imageLoader.removeListener(this);
                BannerAdLoader.this.imageCallback = null;
            }
        }
    }

    /**
     * Moves the failure report onto the main thread before the listener is called.
     */
    public final void postLoadError(final ErrorInfo errorInfo) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                BannerAdLoader.this.reportLoadFailure(errorInfo);
            }
        });
    }

    /**
     * One refresh tick. It removes pending copies of itself, and while the count and delay remain
     * positive it requests a new ad only if the banner is mostly visible, skipping the tick
     * without using up the count otherwise. It re-posts itself while refreshEnabled is true. For
     * example, with remainingCount 2 and two visible ticks, two requests are made; after the
     * second the count is 0 and scheduleRefresh posts nothing.
     */
    public class RefreshTask implements Runnable {
        public RefreshTask() {
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                // Posts from onAdShow and from this task's own rescheduling can overlap; clearing
                // them first leaves at most one pending tick.
                BannerAdLoader.this.handler.removeCallbacks(this);
                if (BannerAdLoader.this.remainingCount > 0 && BannerAdLoader.this.delayMillis > 0) {
                    if (!BannerAdLoader.this.isAdMostlyVisible()) {
                        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[0], 179), HexDecryptUtils.decrypt(new byte[0], 160));
                    } else {
                        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[0], 107), Base64DecryptUtils.decrypt(new byte[0], 116));
                        BannerAdLoader.this.requestAd();
                        // The count drops when the request is sent, not when it succeeds, so
                        // failed refreshes still use up the allowance.
                        BannerAdLoader.this.remainingCount--;
                    }
                    // An exception thrown before this point is swallowed below and skips
                    // rescheduling, which ends the refresh chain until the activity resumes or the
                    // banner is shown again.
                    if (BannerAdLoader.this.refreshEnabled) {
                        BannerAdLoader.this.scheduleRefresh();
                    }
                }
            } catch (Exception unused) {
            }
        }
    }
}
