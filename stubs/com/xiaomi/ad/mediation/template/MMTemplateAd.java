/* Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): a loaded template ad (a blank view). */
package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.internal.BlankAdView;

public class MMTemplateAd {
    public BlankAdView view;
    public boolean destroyed;

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    public void show(ViewGroup container, final TemplateAdInteractionListener listener) {
        if (destroyed || container == null) {
            listener.onAdRenderFail(-1, destroyed ? "ad destroyed" : "no container");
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

    public void destroy() {
        destroyed = true;
        if (view != null) {
            view.removeSelf();
        }
    }
}
