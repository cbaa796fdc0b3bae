/*
 * Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): what its loaded feed, template and
 * banner ads share, a blank view shown in a container, with the four callbacks of a shown ad.
 */
package com.xiaomi.ad.mediation.internal;

import android.view.ViewGroup;

public class BlankAd {
    public BlankAdView view;
    public boolean destroyed;

    public interface InteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    public void show(ViewGroup container, final InteractionListener listener) {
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
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdShow();
    }

    public void destroy() {
        destroyed = true;
        if (view != null) {
            view.removeSelf();
        }
    }
}
