/*
 * Requests a single feed ad for a slot and then makes sure its image and, for video ads, its video
 * are in the local cache before it reports that the ad is ready. loadAd sends the request, and its
 * listener hands the first returned ad to onAdInfoReceived. That method reports request success
 * and then starts cacheAdAssets. The imageCached and videoCached flags are shared between
 * cacheAdAssets and the inner CacheCallback; finishIfCached posts the cached notification once
 * both are true. Showing, rendering, muting and cleanup go to FeedAdPresenter using the stored
 * adInfo, so showAd and getAdView depend on a load having set it.
 */
package ad.feed.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.request.AdLoadListener;
import app.download.cache.DownloadManager2;
import app.download.cache.ResourceManager;
import app.ads.response.AdRequest;
import app.ads.request.AdRequester;
import app.core.util.AppLogger;
import app.core.util.ThreadUtils;
import app.ad.error.ErrorInfo;

import java.util.List;

/**
 * 信息流加载器 - 负责广告数据请求和资源缓存
 */
public class FeedAdLoader {

    /**
     * Replaced on every loadAd call; each notify method checks it for null before calling it.
     */
    public FeedAd.FeedLoadListener loadListener;
    public BaseAdInfo adInfo;

    /**
     * A flag is true once its asset has a local cached path or once the ad turns out not to have
     * that asset at all.
     */
    public boolean imageCached = false;
    public boolean videoCached = false;

    /**
     * Created lazily by startCache so that only one listener is registered with cacheManager, even
     * when both image and video must be downloaded.
     */
    public CacheCallback cacheCallback;
    public ResourceManager cacheManager = DownloadManager2.getInstance();

    //Ad 视图控制器
    public FeedAdPresenter adRenderer = new FeedAdPresenter();

    /**
     * 加载广告
     * @param adToken 广告标识
     * @param listener 加载回调
     */
    public void loadAd(String adToken, FeedAd.FeedLoadListener listener) {
        AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 123), new Object[0]);
        this.loadListener = listener;
        // Reset so that flags left over from a previous ad cannot make finishIfCached complete too
        // early.
        this.imageCached = false;
        this.videoCached = false;
        AdRequest request = new AdRequest();
        request.attempt = 1;
        request.slotId = adToken;
        request.requestId = String.valueOf(0);
        adRenderer.adLoadTracker.placementId = adToken;
        // Only the first ad in the list is used; a null list, an empty list and a null first
        // element are all reported as ERROR_2001.
        request.config = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                if (ads != null && ads.size() > 0) {
                    BaseAdInfo ad = ads.get(0);
                    if (ad == null) {
                        notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    AppLogger.printInfo(HexDecryptUtils.decrypt(new byte[]{}, 6),
                            Base64DecryptUtils.decrypt(new byte[]{}, 22));
                    onAdInfoReceived(ad);
                } else {
                    notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onAdError(ErrorInfo error) {
                // The error code is only appended to the log text; the ErrorInfo itself is passed
                // unchanged to the load listener.
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 39) + error.getCode();
                AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 145), msg);
                notifyLoadFailed(error);
            }
        };
        // Results come back later through request.config, not from this call.
        AdRequester.getInstance().requestAd(request);
    }

    /**
     * 广告数据加载后处理
     */
    public final void onAdInfoReceived(BaseAdInfo adInfo) {
        // Stored before notifying, so a listener that calls getAdView or showAd inside
        // onAdRequestSuccess already sees this ad.
        this.adInfo = adInfo;
        notifyRequestSuccess();
        cacheAdAssets(adInfo);
    }

    /**
     * 开始缓存广告资源
     */
    public final void cacheAdAssets(BaseAdInfo adInfo) {
        // An empty image URL counts as cached. A cache hit copies the local path onto adInfo; a
        // miss starts a download and leaves the flag for CacheCallback to set.
        String imageUrl = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            String cached = cacheManager.getCachedPath(imageUrl,adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cached)) {
                AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 175), new Object[0]);
                startCache(imageUrl,adInfo.isUseMsaDiskLruCache());
            } else {
                AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 147), new Object[0]);
                adInfo.setImgLocalPath(cached);
                imageCached = true;
            }
        } else {
            imageCached = true;
        }
        // Ads that are not video ads mark the video as cached at once, so only the image decides
        // completion.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String cachedVideoPath = cacheManager.getCachedPath(videoUrl,adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedVideoPath)) {
                AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 186), new Object[0]);
                startCache(videoUrl,adInfo.isUseMsaDiskLruCache());
            } else {
                AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 11), new Object[0]);
                adInfo.setVideoLocalPath(cachedVideoPath);
                videoCached = true;
            }
        } else {
            videoCached = true;
        }
        // Completes here when both assets were already cached. For example, a cached image with an
        // uncached video leaves videoCached false, so completion waits for onAvailable on the
        // video URL.
        finishIfCached();
    }

    /**
     * 设置静音状态
     */
    public void setAdMuted(boolean mute) {
        adRenderer.setVideoMuted(mute);
    }

    /**
     * 展示广告
     */
    public void showAd(Activity activity, ViewGroup container, FeedAd.FeedInteractionListener listener) {
        // Uses the adInfo stored by the most recent successful load.
        adRenderer.attach(activity, container, adInfo, listener);
    }

    /**
     * 获取广告视图
     */
    public View getAdView() {
        return adRenderer != null ? adRenderer.render(adInfo) : null;
    }

    /**
     * Registers the shared callback on first use, then asks cacheManager to fetch the URL with the
     * same cache choice used for lookup.
     */
    public final void startCache(String url,boolean useMsaDiskLruCache) {
        if (cacheCallback == null) {
            cacheCallback = new CacheCallback();
            cacheManager.addListener(cacheCallback);
        }
        cacheManager.request(url,useMsaDiskLruCache);
    }

    /**
     * 完成检查（所有资源已缓存）
     */
    public final void finishIfCached() {
        // Called after the synchronous checks and again after every finished download; it does
        // nothing until both flags are true.
        if (imageCached && videoCached) {
            postResourceCached();
            cacheManager.removeListener(cacheCallback);
            cacheCallback = null;
        }
    }

    public final void notifyRequestSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    public final void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    public final void notifyLoadFailed(ErrorInfo ex) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(ex.getCode(), ex.getMessage());
        }
    }

    /**
     * Delivered through ThreadUtils.runOnMainThread rather than invoked directly on the calling
     * thread.
     */
    public final void postResourceCached() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

    /**
     * Used by the cache failure path, whereas request failures in loadAd call notifyLoadFailed
     * directly.
     */
    public final void postLoadFailed(final ErrorInfo ex) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(ex);
            }
        });
    }

    /**
     * 缓存回调
     */
    public class CacheCallback implements ResourceManager.ResourceListener {
        public CacheCallback() {}

        @Override
        public void onAvailable(String url) {
            AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 250), new Object[0]);
            if (null != adInfo) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageCached = true;
                    adInfo.setImgLocalPath(cacheManager.getCachedPath(url,adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoCached = true;
                    adInfo.setVideoLocalPath(cacheManager.getCachedPath(url,adInfo.isUseMsaDiskLruCache()));
                }
            }
            finishIfCached();
        }

        @Override
        public void onUnavailable(final String url) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 65) + url;
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 52), msg);
            if (null != adInfo) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl())) {
                    postLoadFailed(new ErrorInfo(MimoAdError.ERROR_3000));
                    cacheManager.removeListener(this);
                    cacheCallback = null;
                }
            }
        }
    }

    /**
     * Cleanup is delegated to the presenter when it is present.
     */
    public void destroy() {
        if (adRenderer != null) {
            adRenderer.release();
        }
    }
}
