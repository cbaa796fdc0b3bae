/*
 * Shows a splash ad inside a caller-supplied container and reports its lifecycle to a SplashAd
 * listener and to analytics. show() checks the ad and container, then on the main thread inflates
 * the template layout, fills and wires its views, starts the per-tick countdown display and fades
 * the container in. Fading in posts dismissRunnable, so the ad dismisses itself after showDelay
 * unless a click or the countdown view dismisses it first. Every dismissal path goes through
 * dismiss(), which cancels that pending post and fades out. destroy() releases receivers and
 * timers without calling the listener.
 */
package ad.splash.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ad.sdk.lib.internal.core.common.ExitCallbackRegistry;
import app.tracking.ActivityHolder;
import app.tracking.AdInfoCache;
import ads.tracking.AdMonitorTracker;
import renbezo.sdk.core.internal.impl.interaction.AdInteractionHandler;
import ad.sdk.lib.internal.core.touch.TouchHelper;
import app.core.util.ViewUtils;
import app.core.util.TimeUtils;
import app.core.util.SdkGlobals;
import app.core.util.ResourceIds;
import app.core.util.AppLogger;
import app.core.util.ActivityUtils;
import app.core.util.ThreadUtils;
import app.analytics.broadcast.AnalyticsReporter;
import app.ad.task.SafeTask;

public class SplashAdController {
    public BaseAdInfo adInfo;
    public AdInteractionHandler<BaseAdInfo> adRenderer;
    public EventRecordRelativeLayout adLayout;
    public AdMonitorTracker<BaseAdInfo> eventReporter;
    public SplashAdTemplateType templateType;
    public SplashAd.SplashAdListener listener;
    public ViewGroup container;
    public long startTime;
    /**
     * Seconds left on the skip countdown view; it is shown as-is before the first tick and lowered
     * by one on each tick.
     */
    public int countdown = 5;
    /**
     * Drives the countdown display only: its ticks never dismiss the ad, they only update the
     * text. It is cancelled when the fade-out ends or in destroy().
     */
    public ExitCallbackRegistry countDownTimer = new ExitCallbackRegistry();
    public static final int fadeDuration;
    public static final int showDelay;
    static {
        // Fade duration is a quarter of TimeUtils.oneSecondMs, and the auto-dismiss delay is five
        // times it.
        fadeDuration = TimeUtils.oneSecondMs / 4;
        showDelay = TimeUtils.oneSecondMs * 5;
    }
    public TouchHelper touchHelper;
    /**
     * The tracker is built first because the interaction handler is given it and reports through
     * it.
     */
    public SplashAdController() {
        Context context = SdkGlobals.getAppContext();
        eventReporter = new AdMonitorTracker<>(context, HexDecryptUtils.decrypt(new byte[]{}, 35));
        adRenderer = new AdInteractionHandler<>(context, eventReporter);
    }

    /**
     * One shared instance is needed so that cancelDismissTimer() can remove the exact Runnable
     * that scheduleDismiss() posted.
     */
    public Runnable dismissRunnable = new SafeTask(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 220)) {
        @Override
        public void execute() throws Exception {
            dismiss();
        }
    };
    public void show(BaseAdInfo info, ViewGroup adContainer, SplashAd.SplashAdListener adListener) {
        // The listener is stored before validation so that handleLoadError() can report failures
        // for invalid input too.
        this.listener = adListener;
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 205));
        // On this early return adInfo is not yet assigned, so handleLoadError() skips analytics
        // unless an earlier show() had set it.
        if (info == null || adContainer == null) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 168) + (info == null) + Base64DecryptUtils.decrypt(new byte[]{}, 26) + (adContainer == null));
            handleLoadError(MimoAdError.ERROR_3001);
            return;
        }
        
        String path = info.getImgLocalPath();
        if (TextUtils.isEmpty(path)) {
            handleLoadError(MimoAdError.ERROR_3000);
            return;
        }
        
        // Start time is taken before any UI work; reportShow() and handleLoadError() pass this
        // timestamp to analytics in the duration argument.
        startTime = System.currentTimeMillis();
        this.templateType = SplashAdTemplateType.typeOf(ActivityUtils.findActivity(adContainer));
        this.container = adContainer;
        this.adInfo = info;
        this.adInfo.setLaunchActivity(ActivityHolder.getInstance().getActivity());
        
        // All view inflation and binding runs on the main thread. Any exception reports ERROR_3001
        // through onAdLoadFailed and then also calls onAdRenderFailed, so both callbacks fire.
        ThreadUtils.runOnMainThread(new Runnable() {
            public void run() {
                try {
                    Context ctx = container.getContext();
                    // The layout comes from the template type chosen for the container's activity
                    // and is added to the container before its children are looked up.
                    adLayout = (EventRecordRelativeLayout) ViewUtils.inflateLayout(ctx, templateType.getLayoutId());
                    container.addView(adLayout);
                    
                    // Each lookup may return null because templates differ in which views they
                    // contain, so every later use of these views is null-checked.
                    ImageView imgMedia = (ImageView) ViewUtils.findViewWithClickArea(adLayout, ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{(byte) 0x59, (byte) 0x77, (byte) 0x70, (byte) 0x6e, (byte) 0x43, (byte) 0x46, (byte) 0x63, (byte) 0x6b, (byte) 0x56, (byte) 0x44, (byte) 0x68, (byte) 0x5a, (byte) 0x4b, (byte) 0x6b, (byte) 0x49, (byte) 0x64, (byte) 0x66, (byte) 0x78, (byte) 0x35, (byte) 0x39, (byte) 0x46, (byte) 0x6e, (byte) 0x45, (byte) 0x44, (byte) 0x62, (byte) 0x42, (byte) 0x6c, (byte) 0x33, (byte) 0x45, (byte) 0x77, (byte) 0x3d, (byte) 0x3d, (byte) 0xa}, 14)), ClickAreaType.TYPE_PICTURE);
                    TextView tvAdSign = (TextView) ViewUtils.findViewWithClickArea(adLayout, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 84)), ClickAreaType.TYPE_ADMARK);
                    TextView tvBrand = (TextView) ViewUtils.findViewWithClickArea(adLayout, ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 183)), ClickAreaType.TYPE_BRAND);
                    TextView tvDesc = (TextView) ViewUtils.findViewWithClickArea(adLayout, ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 103)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup buttonContainer = (ViewGroup) ViewUtils.findViewWithClickArea(adLayout, ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 139)), ClickAreaType.TYPE_OTHER);
                    TextView tvButton = (TextView) ViewUtils.findViewWithClickArea(adLayout, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 129)), ClickAreaType.TYPE_BUTTON);
                    MimoTemplateFiveElementsView elementsView = (MimoTemplateFiveElementsView) ViewUtils.findChildView(adLayout, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 194)));
                    SplashSkipCountDownView countdownView = (SplashSkipCountDownView) ViewUtils.findViewWithClickArea(adLayout, ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 34)), ClickAreaType.TYPE_COUNTDOWN);
                    
                    if (imgMedia != null) {
                        // The image is loaded from the local file path validated above.
                        Glide.with(container.getContext()).load(path).into(imgMedia);
                    }
                    if (tvAdSign != null) {
                        tvAdSign.setText(adInfo.getAdMarkSpannable());
                    }
                    if (tvBrand != null) {
                        tvBrand.setText(adInfo.getTemplateAppName());
                    }
                    if (tvDesc != null) {
                        tvDesc.setText(adInfo.getSummary());
                    }
                    if (tvButton != null) {
                        tvButton.setText(adInfo.getButtonName());
                        // Only the button is handed to the touch helper; the other views get plain
                        // click listeners below.
                        registerClickView(tvButton);
                    }
                    if (countdownView != null) {
                        countdownView.setCountDown(String.valueOf(countdown));
                    }
                    
                    // The elements view shows developer, version, privacy and permission data; it
                    // is hidden unless the ad asks for app elements.
                    if (elementsView != null) {
                        elementsView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 96)));
                        elementsView.a(null, adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, true);
                        elementsView.setVisibility(adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Both item callbacks open the tapped item's URL in the in-app web page.
                        elementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            public void a(View child, String url) {
                                openWebPage(url);
                            }
                            public void b(View child, String url) {
                                openWebPage(url);
                            }
                        });
                    }
                    
                    // Each view gets its own listener from getClickListener(); all of them route
                    // through the same allow check and click handling.
                    setClickListener(imgMedia, getClickListener());
                    setClickListener(tvAdSign, getClickListener());
                    setClickListener(tvBrand, getClickListener());
                    setClickListener(tvDesc, getClickListener());
                    setClickListener(buttonContainer, getClickListener());
                    setClickListener(tvButton, getClickListener());
                    // Tapping the countdown view counts as closing: a CLOSE event is reported and
                    // the ad is dismissed without a click callback.
                    setClickListener(countdownView, new View.OnClickListener() {
                        public void onClick(View v) {
                            reportEvent(AdEvent.CLOSE);
                            dismiss();
                        }
                    });
                    
                    // Each tick clamps the value, shows it, then decrements. From 5 the ticks show
                    // 5, 4, 3, 2, 1, then 0; after that countdown keeps falling to -1 and is
                    // clamped back to 0, so the text stays at 0 until dismissal.
                    countDownTimer.start(1000L, 1000L, new Runnable() {
                        public void run() {
                            if (countdown <= 0) {
                                countdown = 0;
                            }
                            if (countdownView != null) {
                                countdownView.setCountDown(String.valueOf(countdown));
                            }
                            countdown--;
                        }
                    });
                    
                    // fadeIn() also schedules the auto-dismiss, so the showDelay period is
                    // measured from here. The VIEW event and onAdShow follow only after the UI is
                    // fully bound.
                    fadeIn(container);
                    reportEvent(AdEvent.VIEW);
                    reportShow();
                } catch (Exception e) {
                    AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 226), e);
                    handleLoadError(MimoAdError.ERROR_3001);
                    if (listener != null) {
                        listener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    public final void reportShow() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 190));
        String adId = adInfo.getUpId();
        BaseAdInfo info = adInfo;
        long duration = startTime;
        // The empty last argument separates a show record from the error record sent in
        // handleLoadError().
        AnalyticsReporter.trackAdEvent(adId, info, Base64DecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 224), duration, "");
        
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * A click always ends the splash: onAdClick is followed by dismiss(), which also calls
     * onAdDismissed.
     */
    public final void handleAdClick() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 213));
        
        if (listener != null) {
            listener.onAdClick();
        }
        dismiss();
    }

    public final void handleLoadError(MimoAdError error) {
        AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 11) + error.ERROR_CODE + HexDecryptUtils.decrypt(new byte[]{}, 117) + error.ERROR_MSG);
        
        // adInfo is only stored once show() has accepted an ad
        if (adInfo != null) {
            String adId = adInfo.getUpId();
            long duration = startTime;
            // Error records use the same ad id and start timestamp as show records, plus an extra
            // trailing argument.
            AnalyticsReporter.trackAdEvent(adId, adInfo, HexDecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 36), duration, Base64DecryptUtils.decrypt(new byte[]{}, 92));
        }
        
        if (listener != null) {
            listener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    public final void scheduleDismiss() {
        // Posts to the shared main handler; it is undone only by cancelDismissTimer(), which runs
        // on every fade-out and in destroy().
        SdkGlobals.getMainHandler().postDelayed(dismissRunnable, showDelay);
    }

    /**
     * The listener hears onAdDismissed at once, before the fade-out animation finishes.
     */
    public final void dismiss() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 194));
        
        fadeOutAndHide();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    public final void cancelDismissTimer() {
        SdkGlobals.getMainHandler().removeCallbacks(dismissRunnable);
    }

    /**
     * Requires container to be set by show(). The pending auto-dismiss is cancelled first so that
     * it cannot fire a second dismissal after a manual close.
     */
    public final void fadeOutAndHide() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 176));
        cancelDismissTimer();
        AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
        anim.setDuration(fadeDuration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            // Views are removed, the container is hidden and the countdown is stopped only once
            // the fade ends, so the ad stays visible during the fade.
            public void onAnimationEnd(Animation animation) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
                countDownTimer.cancel();
            }
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationStart(Animation animation) {}
        });
        container.startAnimation(anim);
    }

    /**
     * Returns silently on an empty URL, no container, or a missing or finishing activity. Any
     * other failure is logged and swallowed so a tap cannot crash the host.
     */
    public final void openWebPage(String url) {
        try {
            if (TextUtils.isEmpty(url) || container == null) {
                return;
            }
            Activity activity = ActivityUtils.findActivity(container);
            if (activity == null || ActivityUtils.isActivityGone(activity)) {
                return;
            }
            
            // The ad is cached under its id and only the id is sent in the intent, so the web
            // activity can look the full ad up from the cache.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // 268435456 is the value of Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(268435456);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 206), adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 61), url);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 172));
            activity.startActivity(intent);
            AppLogger.printInfo(Base64DecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 149));
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 77), e);
        }
    }

    public final void reportEvent(AdEvent event) {
        Object[] params = new Object[]{};
        AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 142), params);
        // Clicks are sent asynchronously with the layout's recorded view-event info, so adLayout
        // must already be inflated; every other event is tracked synchronously with the ad alone.
        if (event == AdEvent.CLICK) {
            eventReporter.trackEventAsync(event, adInfo, adLayout.getViewEventInfo());
        } else {
            eventReporter.trackEvent(event, adInfo);
        }
    }

    /**
     * Callers pass the container itself. The dismiss timer is scheduled before the container
     * becomes visible.
     */
    public final void fadeIn(View v) {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 158));
        scheduleDismiss();
        container.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
        anim.setDuration(fadeDuration);
        v.startAnimation(anim);
    }

    public final void setClickListener(View v, View.OnClickListener listener) {
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    /**
     * Each call returns a new listener. The handler's allow check can veto a click; a vetoed click
     * reports nothing and does not dismiss.
     */
    public final View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                ClickAreaType type = ViewUtils.getClickAreaType(v);
                if (!adRenderer.checkClickAllowed(adInfo, type)) {
                    return;
                }
                AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 209));
                // The CLICK event is recorded before the handler acts on the click and before
                // handleAdClick() dismisses the splash.
                reportEvent(AdEvent.CLICK);
                adRenderer.onAdClick(adInfo, type);
                handleAdClick();
            }
        };
    }

    /**
     * The helper is created once and then reused; if it is already active it is reset before the
     * new view is added and it is restarted.
     */
    public final void registerClickView(View v) {
        if (v != null) {
            if (touchHelper != null && touchHelper.isActive()) {
                touchHelper.reset();
            }
            if (touchHelper == null) {
                touchHelper = new TouchHelper(false);
            }
            touchHelper.addView(v);
            touchHelper.start();
        }
    }

    /**
     * Teardown with no listener callbacks and no animation: receivers are unregistered, views are
     * removed, and both the auto-dismiss post and the countdown are cancelled.
     */
    public void destroy() {
        if (adRenderer != null) {
            adRenderer.unregisterReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
        cancelDismissTimer();
        countDownTimer.cancel();
    }
}
