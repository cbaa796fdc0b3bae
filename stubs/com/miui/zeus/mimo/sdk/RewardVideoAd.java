/**
 * Stand-in for the ad SDK's reward video ad (the SDK is not in this repository): the app's calls go to the
 * project's own reward video loader, which requests the ad, caches its assets and starts the reward activity.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import app.reward.video.loader.RewardVideoAdLoader;

public class RewardVideoAd {
    private final RewardVideoAdLoader loader = new RewardVideoAdLoader();

    public void loadAd(String slotId, RewardVideoLoadListener listener) {
        loader.load(slotId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        loader.showAd(activity, listener);
    }

    public void destroy() {
        loader.release();
    }

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onVideoStart();

        void onVideoComplete();

        void onReward();
    }
}
