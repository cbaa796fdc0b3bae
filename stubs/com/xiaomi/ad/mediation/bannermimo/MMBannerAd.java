/* Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): a loaded banner (a blank view). */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.BlankAdView;

public class MMBannerAd {
    private final MMAdConfig config;
    public BlankAdView view;

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdRenderFail(int code, String message);

        void onAdDismissed();

        void onAdClicked();
    }

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        ViewGroup container = config.container;
        if (container == null) {
            listener.onAdRenderFail(-1, "no banner container");
            return;
        }
        view = new BlankAdView(container.getContext(), "Close", new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                view.removeSelf();
                listener.onAdDismissed();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(-1, -2));
        listener.onAdShow();
    }
}
