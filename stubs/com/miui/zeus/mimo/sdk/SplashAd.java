// Stand-in for the ad SDK's public splash ad (outside code): it creates the project's own splash presenter and
// hands the calls on to it.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ad.splash.impl.SplashAdPresenter;

public class SplashAd {
    private final SplashAdPresenter presenter = new SplashAdPresenter();

    public void loadAndShow(ViewGroup container, String slotId, SplashAdListener listener) {
        presenter.loadAd(container, slotId, listener);
    }

    public void destroy() {
        presenter.destroy();
    }

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMessage);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }
}
