/*
 * Loads one interstitial ad for a slot and makes its image, video and icon available locally
 * before reporting success, then hands the ad to one of two UI controllers for display. loadAd
 * clears three readiness flags and sends a request, and the results arrive in loadAds on a pool
 * thread. loadAds takes the first ad, forwards its DSP weight and binds it through either the
 * template path or the native path. Each bind step marks an asset ready when the shared resource
 * cache already holds it; otherwise it requests a download, whose result comes back through
 * AssetDownloadListener. checkReadyAndFinish runs after binding and after each finished download,
 * and only when all three flags are set does it grab a cover frame, report success on the main
 * thread and drop the listener.
 */
package ads.interstitial.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.request.AdLoadListener;
import app.ads.response.AdRequest;
import app.ads.request.AdRequester;
import app.download.cache.DownloadManager2;
import app.download.cache.ResourceManager;
import app.core.util.AdTemplateUtils;
import app.core.util.ThreadPools;
import app.core.util.ThreadUtils;
import app.core.util.StackBlur;
import app.core.util.AssetReader;
import app.core.util.AppLogger;
import app.io.FileChecker;
import app.ad.error.ErrorInfo;
import app.analytics.broadcast.AnalyticsReporter;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdWrapper {

    /**
     * The three flags together gate success in checkReadyAndFinish. loadAd clears them, and the
     * bind methods or the download listener set them; an asset the ad doesn't need is marked ready
     * straight away.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public InterstitialTemplateType templateType;
    /**
     * Cover frame taken from the downloaded video by extractVideoFrame. It stays null for other
     * templates or when extraction fails, and show passes it to uiControllerNew.
     */
    public Bitmap coverBitmap;
    public BaseAdInfo adInfo;
    public InterstitialAd.InterstitialAdLoadListener loadListener;
    /**
     * One listener shared by every download of the current load. downloadAsset creates it lazily,
     * and it is set back to null once the load succeeds or an asset fails.
     */
    public AssetDownloadListener assetListener;

    /**
     * Obtained through getInstance rather than built per wrapper. A non-empty path from
     * getCachedPath on it is what decides that an asset is already present and needs no download.
     */
    public final ResourceManager resourceCache = DownloadManager2.getInstance();
    public final InterstitialUIController uiController = new InterstitialUIController();
    public final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();

    /**
     * Maps each finished URL onto the matching asset of the ad it was created with and records
     * that asset's local path from the cache.
     */
    public class AssetDownloadListener implements ResourceManager.ResourceListener {
        public BaseAdInfo adInfo;
        public AssetDownloadListener(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onAvailable(String url) {
            AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 209));
            // With a null ad nothing is marked, but the readiness check below still runs.
            if (adInfo != null) {
                // The first matching branch wins, so one callback never marks more than one asset,
                // even if two asset URLs are equal.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(resourceCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    // The video and icon paths are written to the wrapper's current ad, and the
                    // image path to the ad this listener captured. downloadAsset builds the
                    // listener from the wrapper's ad.
                    InterstitialAdWrapper.this.adInfo.setVideoLocalPath(resourceCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, InterstitialAdWrapper.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdWrapper.this.adInfo.setIconLocalPath(resourceCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // Runs for every available URL, including ones that match no asset; the flags then
            // stay as they were.
            checkReadyAndFinish();
        }

        @Override
        public void onUnavailable(String url) {
            AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 8) + url);
            // Failures for URLs that are not assets of this ad are only logged. A failure of the
            // image, video or icon aborts the load with ERROR_3000.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, adInfo.getVideoUrl()) || TextUtils.equals(url, adInfo.getIconUrl()))) {
                postLoadError(new ErrorInfo(MimoAdError.ERROR_3000));
                // Clearing the field makes the next downloadAsset call register a new listener
                // instead of reusing this one.
                resourceCache.removeListener(this);
                assetListener = null;
            }
        }
    }

    /**
     * Called after binding and after each download, so whichever asset arrives last triggers
     * completion, whatever the order.
     */
    public final void checkReadyAndFinish() {
        if (imageReady && videoReady && iconReady) {
            // The cover frame is set before success is reported, so it is already present when
            // show runs after the success callback.
            coverBitmap = extractVideoFrame();
            notifyLoadSuccess();
            resourceCache.removeListener(assetListener);
            assetListener = null;
        }
    }

    public final Bitmap extractVideoFrame() {
        // Only the two GH template types and ads for which isCdTemplate holds get a cover; all
        // others return null without touching the video.
        if (templateType != InterstitialTemplateType.TEMPLATE_GH && templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH && !AdTemplateUtils.isCdTemplate(adInfo)) {
            return null;
        }
        String videoPath = adInfo.getVideoLocalPath();
        // If FileChecker rejects the local video path, no frame is extracted and null is returned.
        if (!FileChecker.isValidFile(videoPath)) {
            return null;
        }
        Bitmap frame = null;
        // Any exception from the retriever is swallowed, and the result is null or whatever frame
        // was read before the exception.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                // GH templates use the sync frame nearest time 0, blurred with StackBlur.
                frame = StackBlur.blur(retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 115));
            } else {
                // The other case takes the sync frame nearest the end. The duration metadata is in
                // milliseconds but getFrameAtTime expects microseconds, hence the factor 1000: a
                // duration of 15000 ms asks for 15,000,000 µs.
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long duration = 0;
                try {
                    // A missing or non-numeric duration leaves 0, which falls back to the first
                    // frame.
                    duration = Long.parseLong(durationStr);
                } catch (Exception e) {
                }
                frame = retriever.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 21));
            }
            retriever.release();
        } catch (Exception e) {
        }
        return frame;
    }

    public void show(Activity activity, InterstitialAd.InterstitialAdInteractionListener interactionListener) {
        // The isInvalidKey test on the template type that chose bindAdInfo in loadAds also selects
        // uiControllerNew here, and that controller receives the cover frame first. A null
        // activity or null ad always goes to uiController.
        if (activity != null && adInfo != null && AssetReader.isInvalidKey(adInfo.getTemplateType())) {
            uiControllerNew.a(coverBitmap);
            uiControllerNew.a(activity, adInfo, interactionListener);
        } else {
            uiController.a(activity, adInfo, interactionListener);
        }
    }

    // Passes the DSP weight to the listener through a reflectively looked-up method
    public final void dispatchDspWeight(final BaseAdInfo loadResult) {
        // Without a weight there is nothing to forward, and the load goes on.
        if (loadResult.getDspWeight() == null) {
            AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 76));
            return;
        }
        // Any failure, including a missing class or method or a null listener, is logged and
        // swallowed, so it cannot stop the load.
        try {
            // The lookup and invocation happen only for listeners whose class string contains one
            // of two markers; other listeners are skipped silently.
            if (loadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 235))
                    || loadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 143))) {
                Class listenerClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 25));
                Method method = listenerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 165), JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, loadResult.getDspWeight());
            }
        } catch (Exception e) {
            AppLogger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 72), e);
        }
    }

    public void loadAd(String slotId, final InterstitialAd.InterstitialAdLoadListener loadListener) {
        // The flags are cleared first so that readiness left over from a previous load cannot
        // complete this one early.
        imageReady = false;
        videoReady = false;
        iconReady = false;
        this.loadListener = loadListener;
        AdRequest request = new AdRequest();
        request.attempt = 1;
        request.slotId = slotId;
        request.requestId = String.valueOf(0);
        // These callbacks route a list of ads to loadAds and an error straight to
        // notifyLoadFailed, on whichever thread the requester calls them.
        request.config = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                loadAds(ads);
            }

            @Override
            public void onAdError(ErrorInfo error) {
                notifyLoadFailed(error);
            }
        };
        AdRequester.getInstance().requestAd(request);
    }

    public final void loadAds(final List<BaseAdInfo> ads) {
        // Binding runs on the scheduled pool, so the cache lookups, download requests and first
        // readiness check happen off the calling thread.
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                if (ads != null && ads.size() > 0) {
                    // Only the first ad is used; any further ads in the list are ignored.
                    BaseAdInfo adResponseEntity = ads.get(0);
                    if (adResponseEntity != null) {
                        // Request success is reported before asset binding, so the listener gets
                        // onAdRequestSuccess even if an asset download fails later.
                        notifyRequestSuccess();
                        dispatchDspWeight(adResponseEntity);
                        // bindAdInfo sets templateType, which extractVideoFrame reads;
                        // bindNativeAd leaves it as it was.
                        if (AssetReader.isInvalidKey(adResponseEntity.getTemplateType())) {
                            bindAdInfo(adResponseEntity);
                        } else {
                            bindNativeAd(adResponseEntity);
                        }
                        return;
                    }
                }
                // A null or empty list, or a null first ad, fails with ERROR_2001, reported on the
                // pool thread.
                notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
            }
        });
    }

    public final void bindAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // templateType has to be set before the icon check below and before checkReadyAndFinish
        // reads it for the cover frame.
        templateType = InterstitialTemplateType.typeOf(adInfo);

        String imageUrl = adInfo.getAssetImageUrl();
        String imgPath = resourceCache.getCachedPath(imageUrl, adInfo.isUseMsaDiskLruCache());
        // A non-empty cached path counts as present; otherwise the image is downloaded, since
        // every ad on this path needs one.
        if (!TextUtils.isEmpty(imgPath)) {
            AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 88));
            adInfo.setImgLocalPath(imgPath);
            imageReady = true;
        } else {
            AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 8));
            downloadAsset(imageUrl, adInfo.isUseMsaDiskLruCache());
        }

        // An icon is fetched only when the template asks for one and the ad has an icon URL; in
        // every other case the icon counts as ready.
        if (templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = resourceCache.getCachedPath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconPath)) {
                    AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 126));
                    downloadAsset(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 21));
                    adInfo.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // Non-video ads skip the video and mark it ready.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoPath = resourceCache.getCachedPath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoPath)) {
                AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 232));
                downloadAsset(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 50));
                adInfo.setVideoLocalPath(videoPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // When everything was cached, no download callback will fire, so this call is what
        // completes the load.
        checkReadyAndFinish();
    }

    /**
     * Native counterpart of bindAdInfo. It leaves templateType unchanged and considers the icon
     * only for video ads, so a non-video ad needs just its image.
     */
    public final void bindNativeAd(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        String imageUrl = adInfo.getAssetImageUrl();
        final String imgPath = resourceCache.getCachedPath(imageUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imgPath)) {
            AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 240));
            adInfo.setImgLocalPath(imgPath);
            imageReady = true;
        } else {
            AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 113));
            downloadAsset(imageUrl, adInfo.isUseMsaDiskLruCache());
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            final String videoPath = resourceCache.getCachedPath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(videoPath)) {
                AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 233));
                adInfo.setVideoLocalPath(videoPath);
                videoReady = true;
            } else {
                AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 145));
                downloadAsset(videoUrl, adInfo.isUseMsaDiskLruCache());
            }

            // An empty icon URL counts as ready rather than failing the load.
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                final String iconPath = resourceCache.getCachedPath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconPath)) {
                    AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 150));
                    downloadAsset(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 132));
                    adInfo.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
            videoReady = true;
        }

        // As in bindAdInfo, a fully cached ad completes here.
        checkReadyAndFinish();
    }

    public final void downloadAsset(String url, boolean useMsaDiskLruCache) {
        // All downloads of one load share one listener, registered with the cache once. It
        // captures adInfo as it is at this moment, which is why the bind methods set this.adInfo
        // before their first download.
        if (assetListener == null) {
            assetListener = new AssetDownloadListener(adInfo);
            resourceCache.addListener(assetListener);
        }
        resourceCache.request(url, useMsaDiskLruCache);
    }

    public final void postLoadError(final ErrorInfo error) {
        // Failures from download callbacks are moved to the main thread before notifying, unlike
        // the pool-thread failure in loadAds.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    public final void notifyRequestSuccess() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 76));
        // A null listener is tolerated, and the notification is simply skipped.
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    public final void notifyLoadFailed(ErrorInfo error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }

    public final void notifyLoadSuccess() {
        // Success is delivered on the main thread, and then an analytics event is sent for the
        // ad's up id with the current time.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onAdLoadSuccess();
                if (adInfo != null) {
                    String slotId = adInfo.getUpId();
                    BaseAdInfo info = adInfo;
                    long timestamp = System.currentTimeMillis();
                    AnalyticsReporter.trackAdEvent(slotId, info, HexDecryptUtils.decrypt(new byte[]{}, 239), null, timestamp, null);
                }
            }
        });
    }

    public void release() {
        // Calls e() on uiController only; uiControllerNew is not touched here.
        uiController.e();
    }
}
