// Stand-in for the ad SDK's public feed ad (outside code): it creates the project's own feed loader and hands the
// calls on to it.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ad.feed.loader.FeedAdLoader;

public class FeedAd {
    private final FeedAdLoader loader = new FeedAdLoader();

    public void load(String slotId, FeedLoadListener listener) {
        loader.loadAd(slotId, listener);
    }

    public View getAdView() {
        return loader.getAdView();
    }

    public void show(Activity activity, ViewGroup container, FeedInteractionListener listener) {
        loader.showAd(activity, container, listener);
    }

    public void setVideoMute(boolean mute) {
        loader.setAdMuted(mute);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMessage);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }
}
