/*
 * Presents one feed ad. render() stores the ad info, inflates the ad layout, wires the video
 * view's callbacks and records a view event, then returns the inflated view. attach() binds the
 * presenter to a host activity and container, registers activity lifecycle callbacks for video
 * ads, and posts a VisibilityChecker to the main-thread handler; its show callback reports the
 * impression. Clicks, video state and close flow from the video view's listener into the tracker,
 * the interaction handler and the caller's FeedInteractionListener. close() and destruction of the
 * host activity both end in release().
 */
package ad.feed.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.tracking.ActivityHolder;
import app.adview.VisibilityChecker;
import ads.tracking.AdMonitorTracker;
import renbezo.sdk.core.internal.impl.interaction.AdInteractionHandler;
import app.core.util.ViewUtils;
import app.core.util.SdkGlobals;
import app.core.util.ResourceIds;
import app.core.util.AppLogger;
import app.analytics.broadcast.AnalyticsReporter;

/**
 * 信息流广告展示类。<br/>
 *
 */

public class FeedAdPresenter {

    /**
     * Shared with impressionRecorder, which the constructor builds on top of it; every reportEvent
     * call goes through here.
     */
    public AdMonitorTracker<BaseAdInfo> adLoadTracker;

    public AdInteractionHandler<BaseAdInfo> impressionRecorder;
    public ViewGroup adContainer;
    public FeedVideoView videoView;
    public View adView;
    public FeedAd.FeedInteractionListener listener;
    public EventRecordFrameLayout eventFrame;
    public BaseAdInfo adInfo;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Guards registerLifecycle so that the callbacks are registered once per presenter.
     */
    public boolean lifecycleRegistered = false;
    /**
     * Remembered so that a mute choice made before createVideoView runs is applied when the video
     * view is created.
     */
    public boolean videoMuted = true;

    public Handler uiHandler;
    /**
     * The visibility check posted by attach(), kept so that release() can remove it from
     * uiHandler.
     */
    public VisibilityChecker renderTask;

    public Activity hostActivity;

    /**
     * Uses the SDK-wide application context, so a presenter can be built before any activity is
     * known. The handler is bound to the main looper, so posted checks run on the UI thread.
     */
    public FeedAdPresenter() {
        Context context = SdkGlobals.getAppContext();
        adLoadTracker = new AdMonitorTracker<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 118));
        impressionRecorder = new AdInteractionHandler<>(context, adLoadTracker);
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Needs adInfo to be set first, because the video view is bound to it and the click path reads
     * it; render() assigns it before calling here.
     */
    public final void createVideoView() {
        // 获取 layout 和 view 并保存
        View adView = ViewUtils.inflateLayout(SdkGlobals.getAppContext(), ResourceIds.getIdOfTypeF(Base64DecryptUtils.decrypt(new byte[]{}, 75)));
        this.adView = adView;
        this.eventFrame = (EventRecordFrameLayout) ViewUtils.findChildView(adView, ResourceIds.getIdOfTypeA(HexDecryptUtils.decrypt(new byte[]{}, 215)));
        // 获取 videoview
        View videoView = this.adView;
        this.videoView = (FeedVideoView) ViewUtils.findChildView(videoView, ResourceIds.getIdOfTypeA(Base64DecryptUtils.decrypt(new byte[]{}, 252)));
        // Applies the mute state stored by setVideoMuted, which may have been called before this
        // view existed.
        this.videoView.setVideoMute(videoMuted);
        this.videoView.a(this.adInfo);
        this.videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a() {
                // The no-argument callback closes the ad through close(), which also notifies the
                // listener and empties the container.
                FeedAdPresenter.this.close();
            }

            @Override
            public void a(final View triggerView) {
                // The click area type comes from the touched view, and checkClickAllowed uses it
                // to decide whether the click counts; a refused click never reaches the tracker or
                // the listener.
                final ClickAreaType clickType = ViewUtils.getClickAreaType(triggerView);
                if (impressionRecorder.checkClickAllowed(adInfo, clickType)) {
                    AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 142));
                    impressionRecorder.onAdClick(adInfo, clickType);
                    // reportEvent sends CLICK asynchronously, together with the touch info
                    // recorded by the event frame.
                    reportEvent(AdEvent.CLICK);
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            }

            @Override
            public void onVideoStart() {
                // The video state callbacks only forward to the listener, and only when one is
                // set.
                if (listener != null)
                    listener.onVideoStart();
            }

            @Override
            public void onVideoPause() {
                if (listener != null)
                    listener.onVideoPause();
            }

            @Override
            public void onVideoResume() {
                if (listener != null)
                    listener.onVideoResume();
            }
        });
    }

    /**
     * Runs from the VisibilityChecker's show callback and reads adInfo directly, so it expects
     * attach() to have received ad info.
     */
    public final void reportImpression() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 5));
        if (this.listener != null) {
            this.listener.onAdShow();
        }
        // Records the show event through AnalyticsReporter with the ad's up id and the current
        // time in milliseconds.
        AnalyticsReporter.trackAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 137), System.currentTimeMillis(), "");
    }

    /**
     * 注册 activity 状态变化事件，便于视频回收、释放<br>
     * 非视频广告或已注册过时直接返回
     */
    public final void registerLifecycle() {
        if (lifecycleRegistered) {
            return;
        }
        // 非视频广告不需要管理播放生命周期
        if (adInfo != null && !adInfo.isVideoAd()) {
            return;
        }
        lifecycleRegistered = true;
        final Application application = SdkGlobals.getApplication();
        if (application == null) {
            AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 142), HexDecryptUtils.decrypt(new byte[]{}, 237));
            return;
        }
        // The host activity's canonical class name is captured once, and each callback compares
        // against it, so any instance of the same activity class also matches.
        final String activityName = hostActivity.getClass().getCanonicalName();
        // An existing callback object is reused; otherwise one is created and kept until
        // unregisterLifecycle clears it.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // On resume and on pause of the matching activity, the video view receives l()
                    // or i() respectively.
                    if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.l();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.i();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destroying the host activity releases the presenter, which unregisters these
                    // callbacks and drops hostActivity.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        release();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Reached from close() and from destruction of the host activity. It stops the pending
     * visibility check, drops the lifecycle callbacks and clears the activity reference.
     */
    public void release() {
        if (impressionRecorder != null) {
            impressionRecorder.unregisterReceivers();
        }
        if (renderTask != null) {
            uiHandler.removeCallbacks(renderTask);
        }
        unregisterLifecycle();
        hostActivity = null;
    }

    public void attach(Activity activity, ViewGroup container, final BaseAdInfo adInfo, final FeedAd.FeedInteractionListener listener) {
        String upId = adInfo == null ? "" : adInfo.getUpId();
        AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 202), upId);
        this.adInfo = adInfo;
        // Must be set before registerLifecycle, which reads this activity's class name.
        hostActivity = activity;
        this.adContainer = container;
        this.listener = listener;
        registerLifecycle();
        // A new VisibilityChecker replaces any earlier one, and its onAdShow callback triggers
        // reportImpression.
        renderTask = new VisibilityChecker(uiHandler, container, new VisibilityChecker.OnAdShowListener() {
            @Override
            public void onAdShow() {
                reportImpression();
            }
        });
        // Removing before posting keeps this checker from being queued twice on the handler.
        uiHandler.removeCallbacks(renderTask);
        uiHandler.post(renderTask);
    }

    public final void reportEvent(AdEvent event) {
        AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 47), event.name(), HexDecryptUtils.decrypt(new byte[]{}, 137), event.value());
        // Clicks are tracked asynchronously with the view event info from eventFrame, so
        // createVideoView must have run. Other events use the plain trackEvent call.
        if (event == AdEvent.CLICK) {
            adLoadTracker.trackEventAsync(event, adInfo, eventFrame.getViewEventInfo());
        } else {
            adLoadTracker.trackEvent(event, adInfo);
        }
    }

    public final void notifyRenderFail() {
        AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 195));
        if (listener != null) {
            // Always reports the ERROR_3001 code and message to the listener.
            listener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /**
     * Returns null when adInfo is null. If building the view throws, the failure is reported and
     * whatever adView holds at that point is returned.
     */
    public View render(BaseAdInfo adInfo) {
        if (adInfo == null) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 0));
            notifyRenderFail();
            return null;
        }
        try {
            this.adInfo = adInfo;
            // Stores the currently tracked activity on the ad info before the view is built.
            adInfo.setLaunchActivity(ActivityHolder.getInstance().getActivity());
            createVideoView();
            // The VIEW event is recorded at render time, separately from the impression that the
            // visibility check reports later.
            reportEvent(AdEvent.VIEW);
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 146), e);
            notifyRenderFail();
        }
        return adView;
    }

    /**
     * The listener is told first, then the container is emptied, CLOSE is reported while adInfo is
     * still set, and release() runs last.
     */
    public final void close() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 29));
        if (this.listener != null) {
            this.listener.onAdClosed();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        reportEvent(AdEvent.CLOSE);
        release();
    }

    public void setVideoMuted(boolean isMute) {
// 防止视频播放视图还未create，设置失败
        if (this.videoView != null) {
            this.videoView.setVideoMute(isMute);
        }
        // Stored even when the view already exists, so a later createVideoView uses the same
        // value.
        this.videoMuted = isMute;
    }

    public void unregisterLifecycle() {
        Application application = SdkGlobals.getApplication();
        if (application == null) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 139));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Clearing the reference makes registerLifecycle build a fresh callback object next
            // time.
            lifecycleCallbacks = null;
        }
    }
}
