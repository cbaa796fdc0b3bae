/*
 * Wires a game-rendered native ad view to a tracker and a click handler. registerView needs
 * setAdInfo first and builds both helpers lazily. It then records a VIEW event and tells the
 * listener of the show at once. Each tap is checked by the click handler before the click is
 * handled, a CLICK event tracked and the listener told. destroy detaches the click listener and
 * drops the ad, so registerView does nothing until setAdInfo runs again.
 */
package app.ads.sdk.internal.core.loader.nativead;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import ads.tracking.AdMonitorTracker;
import app.core.util.SdkGlobals;
import app.core.util.ViewUtils;
import renbezo.sdk.core.internal.impl.interaction.AdInteractionHandler;

/**
 * The native ad that the game renders itself: the game's view reports the impression when it is registered,
 * and a tap on it goes to the shared click handling, as the feed presenter does.
 */
public class NativeAdController {
    public BaseAdInfo adInfo;
    public View adView;
    public AdMonitorTracker<BaseAdInfo> tracker;
    public AdInteractionHandler<BaseAdInfo> clickHandler;

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void registerView(View container, final NativeAd.NativeAdInteractionListener listener) {
        // Without an ad or a view, nothing is registered, tracked or reported to the listener.
        if (adInfo == null || container == null) {
            return;
        }
        // Both helpers are created together once and reused by later registrations.
        if (tracker == null) {
            tracker = new AdMonitorTracker<>(SdkGlobals.getAppContext(), "nativeAd");
            clickHandler = new AdInteractionHandler<>(SdkGlobals.getAppContext(), tracker);
        }
        adView = container;
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view decides the click area type passed to both the check and the
                // click.
                ClickAreaType clickType = ViewUtils.getClickAreaType(v);
                if (clickHandler.checkClickAllowed(adInfo, clickType)) {
                    clickHandler.onAdClick(adInfo, clickType);
                    tracker.trackEvent(AdEvent.CLICK, adInfo);
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            }
        });
        tracker.trackEvent(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.setOnClickListener(null);
            adView = null;
        }
        adInfo = null;
    }
}
