/*
 * Renders an HTML template ad into a host container and reports its lifecycle. show records the
 * ad, container, listener and start time. It then builds an HtmlAdView on the main thread, loads
 * the ad's H5 template and wires the view to a listener from createActionListener. That listener
 * routes close, click, privacy and permission actions from the page back into the controller. The
 * controller tracks each action through the shared AdMonitorTracker and forwards it to the host's
 * TemplateAdInteractionListener. The public fields are mutable state that show sets and later
 * callbacks read, so show must run before any callback; destroy releases receivers and clears the
 * container.
 */
package ads.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.ad.webview.HtmlAdView;
import app.analytics.broadcast.AnalyticsReporter;
import app.core.util.ActivityUtils;
import app.core.util.AppLogger;
import app.core.util.SdkGlobals;
import app.core.util.ThreadUtils;
import app.tracking.ActivityHolder;
import app.tracking.AdInfoCache;
import renbezo.sdk.core.internal.impl.interaction.AdInteractionHandler;
import ads.tracking.AdMonitorTracker;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class TemplateAdController {

    /**
     * Ad being shown; set by show and read by tracking, analytics and the web page launcher.
     */
    public BaseAdInfo adInfo;
    /**
     * Wall-clock millis taken at the start of show, passed to analytics with both the show and the
     * render-failure reports.
     */
    public long startTime;
    public TemplateAd.TemplateAdInteractionListener adListener;
    /**
     * Created on the main thread inside show and set to null when the page closes.
     */
    public HtmlAdView adView;
    public ViewGroup container;
    /**
     * Shares monitorTracker and decides whether a given click area may trigger a click action.
     */
    public AdInteractionHandler<BaseAdInfo> renderer;
    public AdMonitorTracker<BaseAdInfo> monitorTracker;

    /**
     * Builds the tracker first because the interaction handler takes it as a constructor argument;
     * both get the application context rather than an activity.
     */
    public TemplateAdController() {
        Context context = SdkGlobals.getAppContext();
        monitorTracker = new AdMonitorTracker<BaseAdInfo>(context, Base64DecryptUtils.decrypt(new byte[]{}, 190));
        renderer = new AdInteractionHandler<BaseAdInfo>(context, monitorTracker);
    }

    // Click events also carry the ad view's event info.
    public final void trackEvent(AdEvent adEvent) {
        // Without a tracker no event is recorded at all.
        if (monitorTracker == null) {
            return;
        }
        // Clicks go through trackEventAsync, while other events such as VIEW and CLOSE use the
        // synchronous trackEvent with only the ad.
        if (adEvent == AdEvent.CLICK) {
            monitorTracker.trackEventAsync(adEvent, this.adInfo, adView.getViewEventInfo());
        } else {
            monitorTracker.trackEvent(adEvent, this.adInfo);
        }
    }
    /**
     * Logs the error code and message, reports a render failure to analytics with startTime, then
     * passes the same code and message to the host listener.
     */
    public final void onRenderError(final MimoAdError error) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 119) +
                error.ERROR_CODE + Base64DecryptUtils.decrypt(new byte[]{}, 221) + error.ERROR_MSG;
        AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 24), msg);
        AnalyticsReporter.trackAdEvent(this.adInfo.getUpId(), this.adInfo, HexDecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 74), this.startTime, Base64DecryptUtils.decrypt(new byte[]{}, 233));
        if (this.adListener != null) {
            this.adListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Unregisters the handler's receivers and empties the container; adInfo, the listener and the
     * other fields stay set.
     */
    public void destroy() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 203));
        if (this.renderer != null) {
            this.renderer.unregisterReceivers();
        }

        if (this.container != null) {
            this.container.removeAllViews();
        }
    }

    /**
     * Called from show right after the view is added, so the show is reported before the page
     * finishes loading; records VIEW, reports to analytics, then notifies the host.
     */
    public final void reportShow() {
        AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 138));
        this.trackEvent(AdEvent.VIEW);
        AnalyticsReporter.trackAdEvent(this.adInfo.getUpId(), this.adInfo, HexDecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 51), this.startTime, "");
        if (this.adListener != null) {
            this.adListener.onAdShow();
        }
    }

    /**
     * Each call returns a new listener bound to this controller; show hands it to the HtmlAdView
     * through setTemplateUIControllerAdListener.
     */
    public final ActionListener createActionListener() {
        return new ActionListener() {
            @Override
            public void onClose() {
                // View removal must happen on the main thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        TemplateAdController.this.container.removeView(TemplateAdController.this.adView);
                        // Clearing the reference leaves the controller without a view until the
                        // next show creates a fresh one.
                        TemplateAdController.this.adView = null;
                        TemplateAdController.this.trackEvent(AdEvent.CLOSE);
                    }
                });
                // The host's onAdDismissed runs immediately on the calling thread, so it can fire
                // before the posted view removal and CLOSE event have run.
                if (TemplateAdController.this.adListener != null) {
                    TemplateAdController.this.adListener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String area) {
                // The area string from the page is mapped to a ClickAreaType, which the handler
                // uses to decide whether the click counts.
                ClickAreaType type = ClickAreaType.typeOf(area);
                // A disallowed area stops here: no click action, no CLICK event and no host
                // callback.
                if (!TemplateAdController.this.renderer.checkClickAllowed(TemplateAdController.this.adInfo, type)) {
                    return;
                }
                // The handler acts on the click first, then the event is tracked, then the host is
                // told.
                TemplateAdController.this.renderer.onAdClick(TemplateAdController.this.adInfo, type);
                TemplateAdController.this.trackEvent(AdEvent.CLICK);
                if (TemplateAdController.this.adListener != null) {
                    TemplateAdController.this.adListener.onAdClick();
                }
            }

            @Override
            public void onClickPrivacy() {
                // Privacy and permission links open the ad's URL in the SDK's web page; an empty
                // URL does nothing.
                openWebView((TemplateAdController.this.adInfo.getAppPrivacy()));
            }

            @Override
            public void onClickPermission() {
                openWebView(TemplateAdController.this.adInfo.getAppPermission());
            }
        };
    }

    /**
     * Fields are assigned on the caller's thread before the main-thread work is posted, so
     * callbacks fired later see this ad, container and listener.
     */
    public void show(BaseAdInfo adInfo, ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 218));
        this.startTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        this.adListener = listener;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears whatever the container held before, including a previous ad view.
                    TemplateAdController.this.container.removeAllViews();
                    TemplateAdController.this.adView = new HtmlAdView(SdkGlobals.getAppContext());
                    BaseAdInfo info = adInfo;
                    // A missing ad and an empty H5 template both end as ERROR_3008 through
                    // onRenderError, before anything is added to the container.
                    if (info == null) {
                        AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 86));
                        TemplateAdController.this.onRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // Stores on the ad the activity that ActivityHolder currently holds.
                    info.setLaunchActivity(ActivityHolder.getInstance().getActivity());
                    if (TextUtils.isEmpty(info.getH5Template())) {
                        AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 34));
                        TemplateAdController.this.onRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // Wired before loadHtml so the page's actions have a listener as soon as the
                    // page runs.
                    TemplateAdController.this.adView.setTemplateUIControllerAdListener(TemplateAdController.this.createActionListener());
                    TemplateAdController.this.adView.loadHtml(adInfo.getH5Template());
                    TemplateAdController.this.container.addView(TemplateAdController.this.adView);
                    TemplateAdController.this.reportShow();
                } catch (Exception e) {
                    // An exception goes to the host as ERROR_3001 directly and skips
                    // onRenderError, so no render-failure analytics is sent.
                    AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 133), e);
                    if (TemplateAdController.this.adListener != null) {
                        TemplateAdController.this.adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE,
                                MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Launches WebViewActivity only when url is non-empty, the container is set, an activity can
     * be found from it and that activity is not gone; each failed check returns silently.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (this.container == null) {
                return;
            }

            Activity activity = ActivityUtils.findActivity(this.container);
            if (activity == null) {
                return;
            }

            if (ActivityUtils.isActivityGone(activity)) {
                return;
            }

            // Caches the ad under its id, the same id that is passed as an extra, before the
            // activity starts.
            AdInfoCache.put(this.adInfo.getId(), this.adInfo);
            Intent webIntent = new Intent(activity, WebViewActivity.class);
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webIntent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 23), this.adInfo.getId());
            webIntent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 46), url);
            webIntent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 159));
            activity.startActivity(webIntent);
            AppLogger.printInfo(HexDecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 202));
        } catch (Exception e) {
            // A failure while launching is logged and not rethrown to the caller.
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 79), e);
        }
    }

    /**
     * Callbacks driven by the ad page's JavaScript bridge; createActionListener supplies the
     * implementation.
     */
    public interface ActionListener {
        void onClose();

        void onClick(String area);

        void onClickPrivacy();

        void onClickPermission();
    }
}
