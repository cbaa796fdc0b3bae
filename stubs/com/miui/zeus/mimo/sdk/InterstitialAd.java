/**
 * Stand-in for the ad SDK's interstitial ad (the SDK is not in this repository): the app's calls go to the
 * project's own interstitial loader, which requests the ad, caches its image, icon and video and shows it.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import ads.interstitial.controller.InterstitialAdWrapper;

public class InterstitialAd {
    private final InterstitialAdWrapper wrapper = new InterstitialAdWrapper();

    public void loadAd(String slotId, InterstitialAdLoadListener listener) {
        wrapper.loadAd(slotId, listener);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        wrapper.show(activity, listener);
    }

    public void destroy() {
        wrapper.release();
    }

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);
    }
}
