/*
 * Loads one reward video ad for a position id, caches its image, icon, screenshots and video
 * through the shared resource manager, and then launches a full-screen activity to show it. load()
 * sends a request, and its callback passes the results to handleLoadedAds on a pool thread. That
 * method keeps the first ad, records its template type and calls prepareResources. Each asset is
 * marked loaded if it is already cached or not needed; otherwise it is requested and a UrlCallback
 * updates the flags as downloads end. checkReady reports success on the main thread only once all
 * four flags are true, and showAd needs the adInfo that this flow sets.
 */
package app.reward.video.loader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.request.AdLoadListener;
import app.download.cache.DownloadManager2;
import app.download.cache.ResourceManager;
import app.ads.request.AdRequester;
import app.ads.response.AdRequest;
import app.core.util.AppLogger;
import app.core.util.AssetReader;
import app.core.util.ThreadPools;
import app.core.util.ThreadUtils;
import app.ad.error.ErrorInfo;
import app.io.FileChecker;
import app.tracking.AdInfoCache;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardVideoAdLoader {
    /**
     * Built by createIntent and started by showAd; rebuilt on every show.
     */
    public Intent intent;
    /**
     * Set by prepareResources; callbacks match finished URLs against this ad's image, icon and
     * video URLs.
     */
    public BaseAdInfo adInfo;
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    /**
     * Created lazily by requestResource and shared by every pending URL; reset to null whenever it
     * is unregistered.
     */
    public UrlCallback urlCallback;
    public ResourceManager resourceManager;
    /**
     * Set in handleLoadedAds before prepareResources runs, because prepareResources reads it to
     * decide on icon and screenshot downloads.
     */
    public RewardTemplateType templateType;
    /**
     * Each flag is true once its asset is cached, downloaded or not needed; checkReady needs all
     * four at once.
     */
    public boolean imageLoaded = false;
    public boolean videoLoaded = false;
    public boolean iconLoaded = false;
    public boolean screenshotsLoaded = false;

    /** 截图 URL -> 是否已结束下载。 */
    public final Map<String, Boolean> screenshotFinished = new HashMap<>();
    /** 截图 URL -> 是否下载成功；onUnavailable 亦会结束该截图的「尝试」并计入 finished。 */
    public final Map<String, Boolean> screenshotSucceeded = new HashMap<>();
    /** 截图 URL -> 本地路径。 */
    public final Map<String, String> localScreenshotPaths = new HashMap<>();

    public RewardVideoAdLoader() {
        // The manager comes from getInstance, so the listener added in requestResource must be
        // removed in checkReady, release or a failure path.
        resourceManager = DownloadManager2.getInstance();
    }

    /** Returns the frame closest to the end of the cached video, or null if the file is missing. */
    public final Bitmap extractVideoFrame() {
        String localPath = adInfo.getVideoLocalPath();
        if (!FileChecker.exists(localPath)) {
            return null;
        }

        Bitmap frameBitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(localPath);

            // Stays 0 if the duration metadata is missing or unparsable, so the frame request then
            // falls back to time zero.
            long durationMs = 0L;
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                durationMs = Long.parseLong(durationStr);
            } catch (Exception e) {
                // do nothing
            }
            // getFrameAtTime expects microseconds, so a 15000 ms video asks for 15,000,000 µs, and
            // OPTION_CLOSEST_SYNC returns the nearest sync frame to that point.
            frameBitmap = retriever.getFrameAtTime(
                    durationMs * 1000,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC
            );
            AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 57));

            retriever.release();
        } catch (Exception e) {
        }
        // Returns null if setDataSource or frame extraction throws, because the catch keeps
        // whatever value was set before the exception.
        return frameBitmap;
    }

    /**
     * Expects a load that has already run prepareResources; with a null adInfo or activity it only
     * logs and returns.
     */
    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener interactionListener) {
        try {
            if (adInfo == null || activity == null) {
                AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 229),
                        Base64DecryptUtils.decrypt(new byte[]{}, 139) + (adInfo == null)
                        + HexDecryptUtils.decrypt(new byte[]{}, 227) + (activity == null));
                return;
            }

            AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 203));


            // The ad is cached under its id so that the launched activity can look it up through
            // the id extra that createIntent puts in the intent.
            adInfo.setLaunchActivity(activity);
            AdInfoCache.put(adInfo.getId(), adInfo);
            createIntent(activity);
            // The interaction listener is kept in the registry under the ad id, and the registry
            // entry is replaced only when a different listener is passed.
            RewardVideoAd.RewardVideoInteractionListener previousListener = RewardVideoAdRegistry.getInstance().getListener(adInfo.getId());
            if (previousListener != interactionListener) {
                RewardVideoAdRegistry.getInstance().setListener(adInfo.getId(), interactionListener);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller gets no signal that the launch
            // failed.
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 205), e);
        }
    }

    public final void createIntent(Activity activity) {
        // Ads whose template type AssetReader flags as an unrecognized format open
        // RewardVideoAdActivityNew, and all other ads open RewardVideoAdActivity.
        this.intent = AssetReader.isUnrecognizedFormat(adInfo.getTemplateType())
                ? new Intent(activity, RewardVideoAdActivityNew.class)
                : new Intent(activity, RewardVideoAdActivity.class);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 182), adInfo.getId());
    }

    /** Passes the ad's DSP weights to the load listener by reflection. */
    public final void reportDspWeight(BaseAdInfo adInfo) {
        // Ads with no DSP weights skip reporting, and loading continues either way.
        if (adInfo.getDspWeight() == null) {
            AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 198));
            return;
        }
        try {
            // The call happens only when the listener's class description contains a specific
            // substring; the method taking a JSONArray is then found and invoked reflectively with
            // the weights.
            if (loadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 102))) {
                Class clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 226));
                Method method = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 190), JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            // Reflection failures are logged at debug level and do not stop the load.
            AppLogger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 166), e);
        }
    }

    /**
     * The image, video and icon flags are reset here, while screenshotsLoaded is assigned on both
     * branches of prepareResources.
     */
    public void load(String positionId, RewardVideoAd.RewardVideoLoadListener listener) {
        loadListener = listener;
        imageLoaded = false;
        videoLoaded = false;
        iconLoaded = false;

        AdRequest adRequest = new AdRequest();
        // The request is sent as the first attempt with a fixed request id of "0" and this
        // position as the slot.
        adRequest.attempt = 1;
        adRequest.slotId = positionId;
        adRequest.requestId = "0";
        // The callback routes a list of ads into handleLoadedAds and an error into
        // notifyLoadFailed.
        adRequest.config = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                handleLoadedAds(ads);
            }

            @Override
            public void onAdError(ErrorInfo error) {
                notifyLoadFailed(error);
            }
        };

        AdRequester.getInstance().requestAd(adRequest);
    }

    /**
     * Drops the registry entry for the current ad, if any, and detaches the download callback so
     * that later downloads no longer change this loader.
     */
    public void release() {
        if (adInfo != null) {
            RewardVideoAdRegistry.getInstance().release(adInfo.getId());
        }
        resourceManager.removeListener(urlCallback);
        urlCallback = null;
    }

    /**
     * Each asset is checked against the cache first, and only misses trigger requestResource, so a
     * fully cached ad reaches checkReady with every flag already true.
     */
    public final void prepareResources(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // load assert image url if needed
        String imageUrl = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            String filePath = resourceManager.getCachedPath(imageUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(filePath)) {
                AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 120), new Object[0]);
                requestResource(imageUrl, adInfo.isUseMsaDiskLruCache());//大图
            } else {
                AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 149), new Object[0]);
                adInfo.setImgLocalPath(filePath);
                imageLoaded = true;
            }
        } else {
            imageLoaded = true;
        }
        // The icon is needed when the template format is recognized, or when the template type
        // asks for the app icon; otherwise it counts as loaded.
        if (!AssetReader.isUnrecognizedFormat(this.adInfo.getTemplateType()) || templateType.isNeedDownloadAppIconResource()) {
            // load icon url if needed
            final String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String icon = resourceManager.getCachedPath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(icon)) {//icon
                    AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 175), new Object[0]);
                    requestResource(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 172), new Object[0]);
                    adInfo.setIconLocalPath(icon);
                    iconLoaded = true;
                }
            } else {
                iconLoaded = true;
            }
        } else {
            iconLoaded = true;
        }
        // Screenshots are fetched only for the two TEMPLATE_6 variants under the unrecognized
        // format, and the three maps are cleared first so that a previous ad's entries do not
        // count.
        if (AssetReader.isUnrecognizedFormat(this.adInfo.getTemplateType()) && (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            //截图存在多个 url
            screenshotSucceeded.clear();
            screenshotFinished.clear();
            localScreenshotPaths.clear();
            // Cached screenshots go straight into localScreenshotPaths without an entry in the
            // finished map. With three URLs of which two are cached, the map holds one false entry
            // and the loader waits for its callback.
            for (String url : adInfo.getAppScreenshotUrls()) {
                if (TextUtils.isEmpty(url)) {
                    // ignore empty url
                    continue;
                }
                String filePath1 = resourceManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache());
                if (!TextUtils.isEmpty(filePath1)) {
                    AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 6), new Object[0]);
                    localScreenshotPaths.put(url, filePath1);
                } else {
                    screenshotSucceeded.put(url, false);
                    screenshotFinished.put(url, false);
                    AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 167), new Object[0]);
                    requestResource(url, adInfo.isUseMsaDiskLruCache());
                }
            }
            // When every screenshot was cached, the finished map is empty, so
            // allScreenshotsFinished is true and the paths are set at once.
            if (allScreenshotsFinished()) {
                adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                screenshotsLoaded = true;
            }
        } else {
            screenshotsLoaded = true;
        }
        if (adInfo.isVideoAd()) {
            // load video resource only if current ad is a video ad
            String videoUrl = adInfo.getVideoUrl();
            String filePath = resourceManager.getCachedPath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(filePath)) {
                AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 56), new Object[0]);
                requestResource(videoUrl, adInfo.isUseMsaDiskLruCache());//视频
            } else {
                AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 103), new Object[0]);
                adInfo.setVideoLocalPath(filePath);
                videoLoaded = true;
            }
        } else {
            videoLoaded = true;
        }
        // Runs here for the all-cached case; downloads that finish later call checkReady again
        // from UrlCallback.
        checkReady();
    }

    /**
     * An empty map counts as finished, and so does a null value; any single false entry means a
     * download is still pending.
     */
    public final boolean allScreenshotsFinished() {
        if (screenshotFinished.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotFinished.entrySet()) {
            Boolean fin = entry.getValue();
            if (fin != null && !fin) {
                return false;
            }
        }
        return true;
    }

    /** 非全员失败；任一截图下载成功即可（未传 urls 时视为成功）。 */
    public final boolean isAnyScreenshotSucceeded() {
        // A null value counts as not succeeded. For example, {a: false, b: true} returns true and
        // {a: false, b: false} returns false.
        if (screenshotSucceeded.isEmpty()){
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotSucceeded.entrySet()) {
            Boolean ok = entry.getValue();
            if (ok != null && ok) {
                return true;
            }
        }
        return false;
    }

    public final void checkReady() {
        // The end frame of the video is taken before success is reported and stored in the
        // registry under the ad id. The callback is unregistered so that further downloads cannot
        // change the flags.
        if (imageLoaded && videoLoaded && iconLoaded && screenshotsLoaded) {//物料都下载好了，再返回成功
            Bitmap videoFrame = extractVideoFrame();
            RewardVideoAdRegistry.getInstance().putFrame(adInfo.getId(), videoFrame);
            resourceManager.removeListener(urlCallback);
            urlCallback = null;
            notifyLoadSuccessOnMainThread();
        }
    }

    public final void handleLoadedAds(List<BaseAdInfo> ads) {
        // Runs on the scheduled pool, so that prepareResources and its cache lookups stay off the
        // caller's thread.
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                // Only the first ad is used; a null or empty list, or a null first ad, is reported
                // as ERROR_2001.
                if (ads != null && ads.size() > 0) {
                    BaseAdInfo adInfo = ads.get(0);

                    if (adInfo == null) {
                        notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }

                    if (loadListener != null) {
                        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 20));
                        // onAdRequestSuccess fires as soon as an ad arrives, before any asset is
                        // cached, and onAdLoadSuccess follows later from checkReady.
                        loadListener.onAdRequestSuccess();
                    }
                    // templateType must be assigned before prepareResources, which reads it when
                    // choosing the icon and screenshot steps.
                    templateType = RewardTemplateType.typeOf(adInfo);
                    AdInfoCache.put(adInfo.getId(), adInfo);
                    reportDspWeight(adInfo);
                    prepareResources(adInfo);
                } else {
                    notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * Wraps notifyLoadFailed for callers on download threads, so that the listener is invoked on
     * the main thread.
     */
    public final void notifyLoadFailedOnMainThread(final ErrorInfo error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    /**
     * Logs the code and message, and passes them to the listener only when load() has set one.
     */
    public final void notifyLoadFailed(ErrorInfo error) {
        String errorDesc = HexDecryptUtils.decrypt(new byte[]{}, 104) + error.getCode()
                + HexDecryptUtils.decrypt(new byte[]{}, 249) + error.getMessage();
        AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 245), errorDesc);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }

    public final void requestResource(String url, boolean useMsaLruCache) {
        // One UrlCallback serves every URL of this ad, and it is registered only on the first
        // uncached request.
        if (urlCallback == null) {
            urlCallback = new UrlCallback();
            resourceManager.addListener(urlCallback);
        }
        resourceManager.request(url, useMsaLruCache);
    }

    /**
     * checkReady calls this, so success always reaches the listener through the main thread.
     */
    public final void notifyLoadSuccessOnMainThread() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    public final void notifyLoadSuccess() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 37));
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    /**
     * Each finished URL is compared with the image, icon and video URLs in that order, then looked
     * up in the screenshot map. A URL shared by two assets therefore updates only the first match.
     */
    public class UrlCallback implements ResourceManager.ResourceListener {

        public UrlCallback() {
        }

        @Override
        public void onUnavailable(String url) {
            String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 149);
            AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 111), prefix + url);

            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {//大图
                    imageLoaded = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {//icon
                    iconLoaded = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {//视频
                    videoLoaded = false;
                } else if (screenshotFinished.containsKey(url)) {
                    // The failed screenshot counts as finished, and readiness is decided once no
                    // entry is pending. For example, with two pending screenshots where one
                    // already succeeded, this failure leaves screenshotsLoaded true and checkReady
                    // runs.
                    screenshotFinished.put(url, true);
                    screenshotSucceeded.put(url, false);
                    if (allScreenshotsFinished()) {
                        // 任一截图成功即视为就绪；全部失败则通知加载失败
                        screenshotsLoaded = isAnyScreenshotSucceeded();
                    }
                    if (screenshotsLoaded) {
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                        checkReady();
                    }
                }
            }
            // The failure path reports ERROR_3000 on the main thread and unregisters this
            // callback, so that no later download can report success for this load.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) ||
                    TextUtils.equals(url, adInfo.getVideoUrl()) ||
                    TextUtils.equals(url, adInfo.getIconUrl()) || allScreenshotsFinished() && !screenshotsLoaded)) {
                notifyLoadFailedOnMainThread(new ErrorInfo(MimoAdError.ERROR_3000));
                resourceManager.removeListener(this);
                urlCallback = null;
            }
        }

        @Override
        public void onAvailable(String url) {
            AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 217), new Object[0]);

            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {//大图
                    imageLoaded = true;
                    adInfo.setImgLocalPath(resourceManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {//icon
                    iconLoaded = true;
                    adInfo.setIconLocalPath(resourceManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {//视频
                    videoLoaded = true;
                    adInfo.setVideoLocalPath(resourceManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (screenshotFinished.containsKey(url)) {
                    // Because this screenshot succeeded, the group is ready as soon as the last
                    // pending entry finishes. With three pending URLs, one failure followed by two
                    // successes sets screenshotsLoaded when the third result arrives.
                    screenshotFinished.put(url, true);
                    screenshotSucceeded.put(url, true);
                    localScreenshotPaths.put(url, resourceManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                    if (allScreenshotsFinished()) {
                        screenshotsLoaded = true;
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                    }
                }
            }
            // Runs after every available URL, including a screenshot that leaves others pending;
            // checkReady itself decides whether all four flags are set.
            checkReady();
        }
    }
}
