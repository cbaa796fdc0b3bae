// Stand-in for the ad SDK's public native ad (outside code): it creates the project's own native ad loader and
// hands the calls on to it.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import app.ads.sdk.internal.core.loader.nativead.NativeAdData;
import app.ads.sdk.internal.core.loader.nativead.NativeAdLoader;

public class NativeAd {
    private final NativeAdLoader loader = new NativeAdLoader();

    public void load(String slotId, NativeAdLoadListener listener) {
        loader.load(slotId, listener);
    }

    public void registerAdView(View container, NativeAdInteractionListener listener) {
        loader.registerView(container, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData ad);

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();
    }
}
