/**
 * Stand-in for the ad SDK's H5 template ad (the SDK is not in this repository): the app's calls go to the project's
 * own template ad loader, which requests the ad and shows its H5 template in a WebView with a JS bridge.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ads.template.TemplateAdLoader;

public class TemplateAd {
    private final TemplateAdLoader loader = new TemplateAdLoader();

    public void load(String slotId, TemplateAdLoadListener listener) {
        loader.load(slotId, listener);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        loader.show(container, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }
}
