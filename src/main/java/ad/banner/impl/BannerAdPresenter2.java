/*
 * Shows one banner ad inside a host container and relays its render, exposure, click and close
 * events to an SDK listener. showBanner stores the ad, activity, scale and container, then builds
 * and binds a BannerAdView2 on the main thread; that view calls back into onShown, onImageMissing,
 * onClick2 and onClose. onShown places the view with attachBanner, adds a fresh EventDispatcher
 * whose onPause/onResume stop and repost a VisibilityChecker, and that checker's firing calls
 * notifyExposure. renderAd swaps in a new ad with a slide animation and works only after a
 * showBanner whose view was built and before destroy, which clears the container and unregisters
 * click tracking.
 */
package ad.banner.impl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.banner.BannerAdView2;
import renbezo.sdk.core.internal.impl.interaction.AdInteractionHandler;
import ads.tracking.AdMonitorTracker;
import ads.tracking.AdDimensions;
import ads.view.EventDispatcher;
import app.ad.device.DeviceInfo;
import app.adview.VisibilityChecker;
import app.analytics.broadcast.AnalyticsReporter;
import app.core.util.AppLogger;
import app.core.util.ViewUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

public class BannerAdPresenter2 implements BannerAdView2.BannerViewListener, EventDispatcher.LifecycleListener {
    /**
     * Current ad view: set inside showBanner's posted runnable, swapped for the incoming view when
     * a slide animation ends or is cancelled, and nulled by destroy.
     */
    public BannerAdView2 bannerView;
    public Context appContext;
    public AdMonitorTracker<BaseAdInfo> eventReporter; // 上报器
    /**
     * Cleared after a dismiss or a failure reported through notifyRenderFail, so later callbacks
     * no longer reach the host.
     */
    public BannerAd.BannerInteractionListener listener;
    public Activity activity;
    public BaseAdInfo adInfo;
    /**
     * Handler on the main looper; view construction and the exposure task all run through it.
     */
    public Handler mainHandler;
    // 点击校验
    public AdInteractionHandler<BaseAdInfo> clickTracker;
    //@formatter:off
    /**
     * 广告是否展示计时
     */
    public VisibilityChecker   showTask;

    /***
     * 是否展示转场动画
     */
    public boolean slideIn;


    /**
     * 广告容器
     */
    public ViewGroup container;
    /**
     * 曝光监听View
     */
    public EventDispatcher shownView;
    /**
     * 广告缩放比例
     */
    public float   scale;

    /**
     * Set only by showBanner and sent with the analytics events in onShown and onImageMissing;
     * renderAd leaves it unchanged.
     */
    public long loadStartTime = 0;

    //@formatter:on

    public BannerAdPresenter2(Context context, AdMonitorTracker<BaseAdInfo> reporter) {
        this.appContext = context.getApplicationContext();
        this.eventReporter = reporter;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The click tracker shares the application context and reporter, so its clicks go to the
        // same reporter as the view and close events.
        clickTracker = new AdInteractionHandler<>(appContext, eventReporter);
    }

    /**
     * 通知广告已展现
     */
    public final void notifyExposure() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 210),
                HexDecryptUtils.decrypt(new byte[]{}, 178));
        // The VIEW event is reported before the host is told through onAdShow; this runs when
        // showTask fires.
        eventReporter.trackEvent(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * 通知广告点击事件
     */
    public final void notifyClick() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 106),
                Base64DecryptUtils.decrypt(new byte[]{}, 44));
        // Only the host is told here; the CLICK event was already reported in onClick2 before this
        // call.
        if (listener != null) {
            listener.onAdClick();
        }
    }


    /**
     * 通知广告已关闭
     */
    public final void notifyClose() {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 22),
                Base64DecryptUtils.decrypt(new byte[]{}, 229));
        if (listener != null) {
            listener.onAdDismiss();
            // Clearing the listener means a repeated close or a later render failure is not passed
            // on.
            listener = null;
        }
    }

    /**
     * 通知用户广告渲染失败
     */
    public final void notifyRenderFail(int errorCode, String errorDesc) {
        String errorStr = Base64DecryptUtils.decrypt(new byte[]{}, 22) + errorCode
                + Base64DecryptUtils.decrypt(new byte[]{}, 127) + errorDesc;
        AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 151), errorStr);
        if (listener != null) {
            // The listener is cleared right after this call, so only the first failure reaches the
            // host.
            listener.onRenderFail(errorCode, errorDesc);
            listener = null;
        }
    }

    /**
     * 暂停曝光计时
     */
    @Override
    public void onPause() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 116),
                Base64DecryptUtils.decrypt(new byte[]{}, 131));
        if (showTask != null) {
            // Only the queued run is removed; showTask itself is kept so onResume can post it
            // again.
            mainHandler.removeCallbacks(showTask);
        }
    }

    /**
     * 重启曝光计时
     */
    @Override
    public void onResume() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 205),
                Base64DecryptUtils.decrypt(new byte[]{}, 130));
        if (showTask != null) {
            // Removing before posting keeps at most one queued copy when resume is reported
            // several times in a row.
            mainHandler.removeCallbacks(showTask);
            mainHandler.post(showTask);
        }
    }

    /**
     * 渲染失败
     */
    @Override
    public void onImageMissing() {
        AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 187),
                HexDecryptUtils.decrypt(new byte[]{}, 85));
        // Uses the upId and loadStartTime of whichever ad is in adInfo, which after a failed
        // renderAd is still the previous ad.
        AnalyticsReporter.trackAdEvent(adInfo.getUpId(), adInfo,
                Base64DecryptUtils.decrypt(new byte[]{}, 117),
                Base64DecryptUtils.decrypt(new byte[]{}, 168), loadStartTime,
                Base64DecryptUtils.decrypt(new byte[]{}, 151));
        if (this.listener != null) {
            // Unlike notifyRenderFail, the listener is not cleared here, so it keeps receiving
            // later callbacks.
            this.listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * 广告View渲染完成后挂载到容器并通知渲染成功
     */
    @Override
    public void onShown(BannerAdView2 view) {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 239),
                HexDecryptUtils.decrypt(new byte[]{}, 255));
        AnalyticsReporter.trackAdEvent(adInfo.getUpId(), adInfo,
                Base64DecryptUtils.decrypt(new byte[]{}, 244),
                HexDecryptUtils.decrypt(new byte[]{}, 44), loadStartTime, "");

        // With no container the view is not attached and no exposure tracking is set up, yet
        // onRenderSuccess is still sent below.
        if (container != null) {
            attachBanner(view);

            // 启动曝光计时
            shownView = findShownView(container);
            // Any EventDispatcher still in the container is removed first, so only one dispatcher
            // drives showTask.
            if (shownView != null) {
                container.removeView(shownView);
            }

            shownView = new EventDispatcher(container);
            // The checker is only created here; it first runs when onResume posts it, and firing
            // calls notifyExposure.
            showTask = new VisibilityChecker(mainHandler, container, new VisibilityChecker.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    // 广告已展示处理
                    BannerAdPresenter2.this.notifyExposure();
                }
            });
            // The dispatcher's lifecycle events come back to this presenter's onPause and
            // onResume.
            shownView.setOnShownListener(this);
            container.addView(shownView);
        }

        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    /**
     * 广告被关闭
     */
    @Override
    public void onClose() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 228),
                HexDecryptUtils.decrypt(new byte[]{}, 254));
        // CLOSE is reported with no click dimensions; then the host is told and destroy tears down
        // the views, task and receivers.
        eventReporter.trackEventAsync(AdEvent.CLOSE, adInfo, null);
        notifyClose();
        destroy();
    }

    @Override
    public void onClick2(View view, AdDimensions event) {
        // 验证点击事件是否有效
        ClickAreaType type = ViewUtils.getClickAreaType(view);
        // A click the tracker rejects is dropped without any event or host callback.
        if (!clickTracker.checkClickAllowed(adInfo, type)) {
            return;
        }
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 105),
                Base64DecryptUtils.decrypt(new byte[]{}, 246));
        // The CLICK event carries the touch dimensions; the tracker then records the click and the
        // host is notified last.
        eventReporter.trackEventAsync(AdEvent.CLICK, adInfo, event);

        // 记录点击
        clickTracker.onAdClick(adInfo, type);
        // 通知点击事件
        notifyClick();
    }

    /**
     * 展现本SDK自己渲染的广告
     */
    public void showBanner(final Activity curAct, final BaseAdInfo data, ViewGroup adContainer, float scale, BannerAd.BannerInteractionListener listener) {
        loadStartTime = System.currentTimeMillis();
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 76));
        this.adInfo = data;
        this.activity = curAct;
        this.listener = listener;
        // A null ad fails at once with ERROR_2001, which also clears the listener; container and
        // scale are not stored in this case.
        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 43),
                    Base64DecryptUtils.decrypt(new byte[]{}, 191));
            return;
        }
        adInfo.setLaunchActivity(activity);

        this.scale = scale;
        this.container = adContainer;

        // Posting keeps view creation on the main thread; any exception from construction or bind
        // is turned into onImageMissing.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 132),
                            Base64DecryptUtils.decrypt(new byte[]{}, 102));
                    bannerView = new BannerAdView2(appContext);
                    // The view's callbacks (onShown, onClick2, onClose, onImageMissing) are routed
                    // back to this presenter.
                    bannerView.setViewListener(BannerAdPresenter2.this);
                    bannerView.bind(curAct, data);
                } catch (Exception e) {
                    AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 91),
                            HexDecryptUtils.decrypt(new byte[]{}, 182), e);
                    onImageMissing();
                }
            }

        });
    }

    /**
     * 销毁
     */
    public void destroy() {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 203),
                Base64DecryptUtils.decrypt(new byte[]{}, 126));
        // 取消曝光计时抛出
        if (showTask != null) {
            // Cancelling the queued exposure task stops notifyExposure from firing after teardown.
            mainHandler.removeCallbacks(showTask);
        }
        // 清理容器
        if (container != null) {
            // Removes the banner and the EventDispatcher together.
            container.removeAllViews();
        }

        // 解绑点击追踪
        clickTracker.unregisterReceivers();
        // With bannerView null, later renderAd calls are rejected by their null check.
        bannerView = null;
    }

    /**
     * 在滑动切换时需要设置新的data，然后调用此方法展示
     */
    public void renderAd(final BaseAdInfo adInfo) {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 60),
                Base64DecryptUtils.decrypt(new byte[]{}, 7));
        // All three must be present: the container from showBanner, the new ad, and a current view
        // built by showBanner's runnable.
        if (container == null || adInfo == null || bannerView == null) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 228),
                    HexDecryptUtils.decrypt(new byte[]{}, 210) + (container == null)
                    + Base64DecryptUtils.decrypt(new byte[]{}, 180) + (adInfo == null)
                    + Base64DecryptUtils.decrypt(new byte[]{}, 243) + (bannerView == null));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // slideIn is never set back to false here, so every later attachBanner,
                    // including those from later renderAd calls, animates.
                    slideIn = true;
                    BannerAdView2 newBannerView = new BannerAdView2(appContext);
                    newBannerView.setViewListener(BannerAdPresenter2.this);
                    // bannerView is not replaced here; the new view becomes current only when
                    // slideInBanner's animation ends or is cancelled.
                    newBannerView.bind(activity, adInfo);

                    // adInfo switches only after bind returns, and not at all if bind throws.
                    BannerAdPresenter2.this.adInfo = adInfo;
                } catch (Exception e) {
                    AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 13),
                            Base64DecryptUtils.decrypt(new byte[]{}, 84), e);
                    onImageMissing();
                }
            }
        });
    }

    /**
     * 广告从右往左滑入动画
     */
    public final void slideInBanner(final BannerAdView2 newBannerView) {
        AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 48),
                HexDecryptUtils.decrypt(new byte[]{}, 158));
        // Without a current view there is nothing to animate out; the new view keeps the
        // off-screen offset attachBanner gave it.
        if (bannerView == null) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 74),
                    HexDecryptUtils.decrypt(new byte[]{}, 74));
            return;
        }

        int screenWidth = DeviceInfo.getScreenWidth(appContext);

        // Both animators run together: for a 1080-pixel screen the old view goes from its current
        // getTranslationX() value to -1080 and the new one from 1080 to 0.
        final ObjectAnimator oao = ObjectAnimator.ofFloat(bannerView, Base64DecryptUtils.decrypt(new byte[]{}, 6),
                bannerView.getTranslationX(), -screenWidth);
        ObjectAnimator oai = ObjectAnimator.ofFloat(newBannerView, Base64DecryptUtils.decrypt(new byte[]{}, 76),
                screenWidth, 0);
        AnimatorSet as = new AnimatorSet();
        as.playTogether(oao, oai);

        as.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On a normal end the outgoing view is released before the reference moves to the
                // new view.
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerView = newBannerView;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the reference still moves to the new view, but the old view is not
                // released.
                bannerView = newBannerView;
            }
        });
        as.start();
    }

    /**
     * 绑定广告View到容器中
     */
    public final void attachBanner(BannerAdView2 view) {
        AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 66),
                HexDecryptUtils.decrypt(new byte[]{}, 126));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Both branches clear the container; the slide branch first offsets the view by one screen
        // width so the animation brings it in from the right.
        if (!slideIn) {
            // 删除所有视图
            container.removeAllViews();
            // 添加新的视图
            container.addView(view, params);
        } else {
            view.setTranslationX(DeviceInfo.getScreenWidth(appContext));
            container.removeAllViews();
            container.addView(view, params);
            slideInBanner(view);
        }
        // Layout adjustment follows the add so its posted runnable can read the measured width.
        adjustLayout(view);
        // The scale is clamped and written back to the field: 1.5 becomes 1 and -0.2 becomes 0.01,
        // while 0 is not below the minimum and stays 0.
        BigDecimal scaleDec = BigDecimal.valueOf(scale);
        BigDecimal scaleMin = BigDecimal.valueOf(0.00D);
        BigDecimal scaleMax = BigDecimal.valueOf(1);
        if (scaleDec.compareTo(scaleMin) < 0) {
            scale = 0.01f;
        }
        if (scaleDec.compareTo(scaleMax) > 0) {
            scale = 1f;
        }

        // Scaling applies to the banner root inside the view, not to the view the container holds.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * 根据屏幕宽度设置元素大小
     */
    public final void adjustLayout(final BannerAdView2 view) {
        // Template 1 skips every adjustment, including the landscape resizing below.
        if (BannerAdTemplateType.typeOf(adInfo) == BannerAdTemplateType.TEMPLATE_1) {
            return;
        }
        // 只在横屏时当做特殊场景处理
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The view is hidden until the posted runnable, which runs after layout and so sees
            // the real width, resizes and reveals it.
            view.setVisibility(View.INVISIBLE);
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Bounds are fractions of screen width, multiplied before dividing: on a
                    // 2340-pixel screen the maximum is 1560 and the minimum 1080.
                    final int MAX_VIEW_WIDTH = DeviceInfo
                            .getScreenWidth(activity) * 1560 / 2340;
                    final int MIN_VIEW_WIDTH = DeviceInfo
                            .getScreenWidth(activity) * 1080 / 2340;
                    TextView downLoadView = view.getDownLoadView();
                    if (downLoadView != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) downLoadView
                                .getLayoutParams();
                        // The left margin grows from 7.3dp at the minimum width by up to 5.1dp at
                        // the maximum; a 1320-pixel view on that screen is halfway, about 7.3dp
                        // plus 2.55dp, and widths outside the range go beyond these ends.
                        params.leftMargin = DeviceInfo
                                .dpToPx(view.getContext(), 7.3f)
                                + DeviceInfo.dpToPx(view.getContext(), 5.1f)
                                * (view.getWidth() - MIN_VIEW_WIDTH)
                                / (MAX_VIEW_WIDTH - MIN_VIEW_WIDTH);
                        params.rightMargin = DeviceInfo.dpToPx(
                                view.getContext(), 10.9f);
                        downLoadView.setLayoutParams(params);
                    }
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // The width is clamped into the range; a width already inside it leaves the
                    // layout params unchanged.
                    if (view.getWidth() > MAX_VIEW_WIDTH) {
                        layoutParams.width = MAX_VIEW_WIDTH;
                    } else if (view.getWidth() < MIN_VIEW_WIDTH) {
                        layoutParams.width = MIN_VIEW_WIDTH;
                    }
                    view.setLayoutParams(layoutParams);
                    view.setVisibility(View.VISIBLE);
                }

            });
        }
    }

    public ViewGroup getContainer() {
        return container;
    }


    /**
     * Returns the first direct child that is an EventDispatcher, or null when there is none.
     */
    public EventDispatcher findShownView(ViewGroup container) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof EventDispatcher) {
                return (EventDispatcher) child;
            }
        }
        return null;
    }
}
