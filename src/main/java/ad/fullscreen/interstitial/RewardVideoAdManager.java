/*
 * Loads, shows and releases reward video ads through the mediation SDK, and reports each outcome
 * back to the AdData that asked for it. loadRewardVideo builds an MMAdConfig from the app's layout
 * mode. On success it stores the loaded ad in the ads map under the AdData's unique id.
 * showRewardVideo looks that entry up, so a load must finish before a show can succeed. During a
 * show the SDK callbacks set the shared rewarded flag, and closing the ad calls removeAd, which
 * turns that flag into a reward or a failure and then drops the map entry.
 */
package ad.fullscreen.interstitial;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.manager.core.AdData;
import ad.manager.core.AdContainer;
import app.adinfo.AdInfoReporter;
import app.bootstrap.SdkManager;
import app.remoteconfig.AppConfig;
import ads.banner.tracking.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoAdManager {
    /**
     * Reset to false at the start of each show and set true by the completion or reward callback,
     * then read by removeAd on close. Because it is a single field, shows that overlap on one
     * instance share it.
     */
    public boolean rewarded;
    /**
     * Prefix for every log message built in this class.
     */
    public String logTag = HexDecryptUtils.decrypt(new byte[] {}, 217);

    /**
     * Loaded ads keyed by AdData unique id. Entries are added on load success, set to a null value
     * by destroyRewardVideo and removed by removeAd. A missing or null entry makes showRewardVideo
     * report a failure.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();

    /**
     * Starts an asynchronous load for the AdData's placement. The listener later either reports a
     * load failure or caches the ad and marks the AdData ready.
     */
    public void loadRewardVideo(final AdData adData) {
        Activity activity = SdkManager.getSharedInstance().getActivity();
        // Without an activity no ad object can be built, so the AdData is failed at once and no
        // load is started.
        if (activity == null) {
            String logSummary = new StringBuilder().append(logTag).append(HexDecryptUtils.decrypt(new byte[] {}, 0)).toString();
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 86), logSummary);

            adData.onAdFailed(HexDecryptUtils.decrypt(new byte[] {}, 102), HexDecryptUtils.decrypt(new byte[] {}, 131), "", "");
            return;
        }

        // The ad is built on the Application context, and the activity itself is handed to the
        // config further down.
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity.getApplication(), adData.getPlacementId());

        String logSummary = new StringBuilder().append(logTag )
                .append(HexDecryptUtils.decrypt(new byte[] {}, 180)).toString();
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[] {}, 174), logSummary);

        // The defaults are portrait 1080 by 1920 with a reward count of 5. The orientation branch
        // below overwrites the image size and adds the view size.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = HexDecryptUtils.decrypt(new byte[] {}, 1);
        adConfig.userId = Base64DecryptUtils.decrypt(new byte[] {}, 132);

        // An orientation value of 0 selects the landscape layout
        boolean orientation = AppConfig.getInstance().getLayoutMode() == 0;
        // Landscape swaps the dimensions: layout mode 0 gives image and view 1920 wide by 1080
        // high, and any other mode keeps 1080 wide by 1920 high.
        if (orientation) {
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

        adConfig.setRewardVideoActivity(activity);

        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                String logError = new StringBuilder().append(logTag)
                        .append(HexDecryptUtils.decrypt(new byte[] {}, 10)).append(error.errorCode)
                        .append(HexDecryptUtils.decrypt(new byte[] {}
                                , 241)).append(error.externalErrorCode)
                        .append(Base64DecryptUtils.decrypt(new byte[] {}
                                , 90)).append(error.errorMessage).toString();
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}
                        , 209), logError);

                // The SDK error code is passed as its own string argument, while the external code
                // and the message are joined into the last argument.
                adData.onLoadFailed(Base64DecryptUtils.decrypt(new byte[] {}
                        , 31), "", String.valueOf(error.errorCode),
                        HexDecryptUtils.decrypt(new byte[] {}
                                , 172) +  error.externalErrorCode
                                + Base64DecryptUtils.decrypt(new byte[] {}
                                , 223) + error.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                String logSummary = new StringBuilder().append(logTag )
                        .append(Base64DecryptUtils.decrypt(new byte[] {}
                                , 231)).toString();
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[] {}
                        , 119), logSummary);

                // The ad is stored before onLoadSuccess and onReady fire, so a show started from
                // those callbacks can find it in the map.
                ads.put(adData.getUniqueId(), ad);
                adData.onLoadSuccess();

                adData.onReady();

            }
        });
    }

    public boolean isAvailable(String... adIds) {
        return true;
    }



    /**
     * Shows the cached ad in the current activity, which is fetched separately from the activity
     * used at load time. The activity check runs before the cache check, so with no activity the
     * failure is reported even when an ad is cached.
     */
    public void showRewardVideo(final AdData adData, final AdContainer container) {
        MMRewardVideoAd rewardVideoAd = ads.get(adData.getUniqueId());

        Activity activity = SdkManager.getSharedInstance().getCurrentActivity();

        if (activity == null) {
            String logSummary = new StringBuilder().append(logTag).append(HexDecryptUtils.decrypt(new byte[] {}, 41)).toString();
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 5), logSummary);

            adData.onAdFailed(Base64DecryptUtils.decrypt(new byte[] {}, 28), HexDecryptUtils.decrypt(new byte[] {}, 203), "", "");
            return;
        }

        if (rewardVideoAd != null) {
            // Cleared before each show so that a reward earned by an earlier ad does not carry
            // over to this one.
            rewarded = false;
            rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    String logSummary = new StringBuilder().append(logTag)
                            .append(Base64DecryptUtils.decrypt(new byte[] {}
                                    , 82)).toString();
                    LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[] {}
                            , 28), logSummary);

                    adData.onShown();

                    AdInfoReporter.uploadAdInfo(adData);
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    // A show-time error only reports failure. The cached entry stays in the map,
                    // because in this class only onAdClosed calls removeAd.
                    String logError = new StringBuilder().append(logTag)
                            .append(HexDecryptUtils.decrypt(new byte[] {}
                                    , 90)).append(error.errorCode)
                            .append(HexDecryptUtils.decrypt(new byte[] {}
                                    , 54)).append(error.externalErrorCode)
                            .append(Base64DecryptUtils.decrypt(new byte[] {}
                                    , 3)).append(error.errorMessage).toString();
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}

                            , 12), logError);

                    // 广告展示失败
                    adData.onAdFailed(HexDecryptUtils.decrypt(new byte[] {}

                            , 223), "", String.valueOf(error.errorCode),
                            Base64DecryptUtils.decrypt(new byte[] {}
                                    , 1) + error.externalErrorCode
                                    + HexDecryptUtils.decrypt(new byte[] {}
                                    , 219) + error.errorMessage);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    String logSummary = new StringBuilder().append(logTag )
                            .append(HexDecryptUtils.decrypt(new byte[] {}
                                    , 91)).toString();
                    LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[] {}
                            , 66), logSummary);
                    adData.onClicked();
                }


                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    // Either a completed video or an explicit reward callback counts as earned.
                    String logSummary = new StringBuilder().append(logTag)
                            .append(HexDecryptUtils.decrypt(new byte[] {}
                                    , 164)).toString();
                    LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[] {}
                            , 175), logSummary);
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    // A skip only logs and leaves rewarded unchanged, so a skipped video closes as
                    // a failure unless a completion or reward callback came first.
                    String logSummary = new StringBuilder().append(logTag )
                            .append(HexDecryptUtils.decrypt(new byte[] {}
                                    , 208)).toString();
                    LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[] {}
                            , 184), logSummary);
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    String logSummary = new StringBuilder().append(logTag)
                            .append(HexDecryptUtils.decrypt(new byte[] {}
                                    , 62)).toString();
                    LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[] {}
                            , 99), logSummary);
                    rewarded = true;
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    String logSummary = new StringBuilder().append(logTag )
                            .append(HexDecryptUtils.decrypt(new byte[] {}
                                    , 187)).toString();
                    LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[] {}
                            , 50), logSummary);
                    // Closing is where the outcome is settled: removeAd reads rewarded, reports
                    // the result and clears the cache entry.
                    removeAd(adData);
                }
            });
            rewardVideoAd.showAd(activity);
        } else {
            // There is no cached ad under this id, either because none loaded or because
            // destroyRewardVideo cleared it.
            String logSummary = new StringBuilder().append(logTag)
                    .append(Base64DecryptUtils.decrypt(new byte[] {}
                            , 112)).toString();
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}
                    , 221), logSummary);

            adData.onAdFailed(HexDecryptUtils.decrypt(new byte[] {}
                    , 31), HexDecryptUtils.decrypt(new byte[] {}
                    , 2), "", "");
        }
    }

    /**
     * Releases the SDK ad but keeps its key with a null value instead of removing it. Any
     * exception is swallowed.
     */
    public void destroyRewardVideo(AdData adData) {
        try {
            int adUniqueId = adData.getUniqueId();
            MMRewardVideoAd rewardVideoAd = ads.get(adUniqueId);
            if (rewardVideoAd != null) {
                // The entry is nulled before destroy, so later lookups see no ad even if destroy
                // throws.
                ads.put(adUniqueId, null);
                rewardVideoAd.destroy();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Settles a finished show. It reports a reward or a failure from the shared rewarded flag,
     * logs that flag, calls onClosed and then discards the cached entry. A null AdData does
     * nothing.
     */
    public void removeAd(AdData adData) {
        if (adData != null) {
            if (rewarded) {
                adData.onRewarded();
            } else {
                adData.onAdFailed(Base64DecryptUtils.decrypt(new byte[] {}
                        , 98), Base64DecryptUtils.decrypt(new byte[] {}
                        , 120), "", "");
            }
            String logSummary = new StringBuilder().append(logTag )
                    .append(HexDecryptUtils.decrypt(new byte[] {}
                            , 175)).append(rewarded).toString();
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[] {}

                    , 198), logSummary);
            // onClosed comes after the reward or failure callback, so the AdData learns the
            // outcome before the close.
            adData.onClosed();
            // Drop every cached ad stored under this ad's id
            if (ads != null && ads.size() > 0) {
                // A HashMap holds at most one entry per key, so this loop removes at most one.
                // Removing through the iterator avoids a ConcurrentModificationException while
                // traversing.
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = ads.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> entry = iterator.next();
                    if (entry.getKey().intValue() == adData.getUniqueId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
