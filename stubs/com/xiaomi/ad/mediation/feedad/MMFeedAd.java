/* Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): a loaded feed ad (a blank view). */
package com.xiaomi.ad.mediation.feedad;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.internal.BlankAdView;

public class MMFeedAd {
    public BlankAdView view;
    public boolean destroyed;

    public interface FeedAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    public void show(ViewGroup container, final FeedAdInteractionListener listener) {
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
