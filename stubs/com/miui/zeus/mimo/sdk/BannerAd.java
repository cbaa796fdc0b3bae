// Stand-in for the ad SDK's public banner ad (outside code): it creates the project's own banner loader and hands
// the calls on to it.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import ad.banner.impl.BannerAdLoader;

public class BannerAd {
    private final BannerAdLoader loader = new BannerAdLoader();

    public void loadAd(String slotId, BannerLoadListener listener) {
        loader.load(slotId, listener);
    }

    public void showAd(Activity activity, ViewGroup container, float scale, BannerInteractionListener listener) {
        loader.show(activity, container, scale, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface BannerInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMessage);
    }
}
