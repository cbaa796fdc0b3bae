/*
 * Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): a loaded reward video. Its video
 * is empty, so it plays to the end as soon as it is shown and the reward is granted; Close ends the ad.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.BlankAdView;

public class MMRewardVideoAd {
    private final String rewardName;
    private final int rewardCount;
    private RewardVideoAdInteractionListener listener;
    public BlankAdView view;
    public boolean destroyed;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClosed(MMRewardVideoAd ad);
    }

    MMRewardVideoAd(String rewardName, int rewardCount) {
        this.rewardName = rewardName;
        this.rewardCount = rewardCount;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (destroyed) {
            listener.onAdError(this, new MMAdError(-1, "ad destroyed"));
            return;
        }
        view = new BlankAdView(activity, "Close", new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(MMRewardVideoAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                view.removeSelf();
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShown(this);
        listener.onAdVideoComplete(this);
        listener.onAdReward(this, new MMAdReward(rewardName, rewardCount));
    }

    public void destroy() {
        destroyed = true;
        if (view != null) {
            view.removeSelf();
        }
    }
}
