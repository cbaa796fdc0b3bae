/*
 * Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): splash ad. A load puts a blank
 * view into the splash container and shows it for five seconds; Skip ends it early, a tap is a click.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.BlankAdView;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdSplash {
    public static final long SHOW_TIME_MS = 5000L;

    public final Activity activity;
    public final String tagId;
    public BlankAdView view;
    private boolean ended;

    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);
    }

    public MMAdSplash(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        MMAdError error = MiMoNewSdk.checkLoad();
        if (error == null && config.container == null) {
            error = new MMAdError(-1, "no splash container");
        }
        if (error != null) {
            listener.onError(error);
            return;
        }
        view = new BlankAdView(config.container.getContext(), "Skip", new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (end()) {
                    listener.onAdSkip();
                }
            }
        });
        config.container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (end()) {
                    listener.onAdDismissed();
                }
            }
        }, SHOW_TIME_MS);
    }

    private boolean end() {
        if (ended) {
            return false;
        }
        ended = true;
        view.removeSelf();
        return true;
    }
}
