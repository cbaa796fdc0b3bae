/*
 * Drives a banner ad from its data to an on-screen view and reports each stage to a listener and
 * to event trackers. loadAd stores the ad, container and scale, then builds a BannerAdView on the
 * main thread whose callbacks return to this class; bindAd later builds a replacement view that
 * slides in over the current one. When a view reports it is shown, it is put in the container with
 * a clamped scale, an EventDispatcher is attached for pause and resume, and a VisibilityChecker
 * run on the main handler reports the impression. Clicks must pass the interaction handler's check
 * before they are tracked and forwarded, and a skip tracks a close, notifies dismissal and
 * releases the views. After reportRenderFail or reportAdDismiss the listener is set to null, so no
 * later callback reaches it.
 */
package ad.banner.impl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.banner.BannerAdView;
import ads.view.EventDispatcher;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.adview.VisibilityChecker;
import renbezo.sdk.core.internal.impl.interaction.AdInteractionHandler;
import ads.tracking.AdDimensions;
import ads.tracking.AdMonitorTracker;
import app.core.util.AppLogger;
import app.core.util.ViewUtils;
import app.analytics.broadcast.AnalyticsReporter;
import app.ad.device.DeviceInfo;

import java.math.BigDecimal;

/**
 * 横幅广告展示控制器
 * <p>
 * 负责管理横幅广告的完整生命周期：
 * 1. 广告加载和视图初始化
 * 2. 用户交互事件处理
 * 3. 广告曝光监控
 * 4. 动画效果处理
 * 5. 资源释放管理
 * 6. 事件回调通知
 * </p>
 */
public class BannerAdPresenter implements BannerAdView.BannerAdListener, EventDispatcher.LifecycleListener {

    /**
     * Always the application context, taken in the constructor, so views built here do not hold
     * the Activity passed to loadAd.
     */
    public Context appContext;                  // 应用程序上下文
    public Handler mainHandler;               // 主线程Handler

    public ViewGroup container;               // 广告容器
    public BannerAd.BannerInteractionListener listener; // 广告交互监听器

    /**
     * Set by loadAd and clamped in place by addBannerView, so after the first display it holds the
     * adjusted value.
     */
    public float scale;                       // 广告缩放比例
    /**
     * False until bindAd sets it, and no shown method resets it, so every later display uses the
     * slide-in path.
     */
    public boolean slideIn;                   // 是否启用滑入动画

    /**
     * The view on screen now; animateSlideIn replaces it with the incoming view only when the
     * animation ends or is cancelled.
     */
    public BannerAdView bannerView;           // 广告视图组件
    public BaseAdInfo adInfo;                 // 广告数据信息

    public AdMonitorTracker<BaseAdInfo> eventReporter; // 事件监控器
    public AdInteractionHandler<BaseAdInfo> interactionManager; // 交互管理器
    /**
     * Created in onBannerShown but not posted there; onResume posts it, while onPause and release
     * remove its pending runs.
     */
    public VisibilityChecker exposureTask;          // 曝光检测器
    public EventDispatcher shownView; // 显示焦点检测视图
    /**
     * Zero until loadAd runs; passed to both analytics reports so they share one start point.
     */
    public long loadStartTime = 0;

    /**
     * 构造函数 - 初始化组件
     *
     * @param context 应用上下文
     * @param eventReporter 事件监控器
     */
    public BannerAdPresenter(Context context, AdMonitorTracker<BaseAdInfo> eventReporter) {
        this.appContext = context.getApplicationContext();
        this.eventReporter = eventReporter;
        // Bound to the main looper, so every runnable posted here, including the visibility check,
        // runs on the UI thread whatever thread calls in.
        mainHandler = new Handler(Looper.getMainLooper());
        // Shares the same tracker as this class, so clicks it handles and events reported here go
        // to one place.
        interactionManager = new AdInteractionHandler<>(appContext, eventReporter);
    }

    //================ 公共方法 ================//

    /**
     * 加载广告资源
     *
     * @param launchActivity 启动广告的Activity
     * @param adInfo 广告数据信息
     * @param container 广告展示容器
     * @param scale 广告缩放比例
     * @param listener 交互监听器
     */
    public void loadAd(Activity launchActivity, BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        loadStartTime = System.currentTimeMillis();

        AppLogger.printDebug(
            Base64DecryptUtils.decrypt(new byte[]{}, 246), 
            Base64DecryptUtils.decrypt(new byte[]{}, 12)
        );

        // The ad and listener are stored before the null check, so reportRenderFail can still
        // notify this listener when the ad is missing.
        this.adInfo = adInfo;

        this.listener = listener;

        // With no ad, scale and container stay unset and no view is built, so a later bindAd will
        // refuse to run.
        if (adInfo == null) {
            MimoAdError adError = MimoAdError.ERROR_2001;
            reportRenderFail(adError.ERROR_CODE, adError.ERROR_MSG);
            AppLogger.printError(
                Base64DecryptUtils.decrypt(new byte[]{}, 130), 
                Base64DecryptUtils.decrypt(new byte[]{}, 235)
            );
            return;
        }

        adInfo.setLaunchActivity(launchActivity);

        this.scale = scale;

        this.container = container;

        // 在主线程初始化广告视图
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLogger.printDebug(
                            Base64DecryptUtils.decrypt(new byte[]{}, 233),
                            Base64DecryptUtils.decrypt(new byte[]{}, 100));
                    // The view is assigned before setAdInfo runs, so bannerView is non-null even
                    // if loading throws.
                    bannerView = new BannerAdView(appContext);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    // 加载广告内容
                    bannerView.setAdInfo(adInfo);
                } catch (Exception e) {
                    AppLogger.logError(
                            Base64DecryptUtils.decrypt(new byte[]{}, 55),
                            Base64DecryptUtils.decrypt(new byte[]{}, 25), e);
                    // Any failure while building the view is reported as a render failure through
                    // the same path the view uses.
                    onBannerClosed();
                }
            }
        });
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * 绑定广告到指定容器
     *
     * @param adInfo 要绑定的广告信息
     */
    public void bindAd(final BaseAdInfo adInfo) {
        // Needs a container, an ad and an existing bannerView, which in practice means loadAd has
        // run and its posted task has finished; otherwise it only logs.
        AppLogger.printDebug(
            Base64DecryptUtils.decrypt(new byte[]{}, 119), 
            Base64DecryptUtils.decrypt(new byte[]{}, 62)
        );

        // 安全验证
        if (container == null || adInfo == null || bannerView == null) {
            AppLogger.printError(
                HexDecryptUtils.decrypt(new byte[]{}, 134),
                Base64DecryptUtils.decrypt(new byte[]{}, 139) + (container == null) +
                HexDecryptUtils.decrypt(new byte[]{}, 92) + (adInfo == null) +
                Base64DecryptUtils.decrypt(new byte[]{}, 202) + (bannerView == null)
            );
            return;
        }


        // 切换到主线程执行视图操作
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    slideIn = true;

                    // 创建新广告视图
                    BannerAdView adView = new BannerAdView(appContext);
                    // The new view is not stored in bannerView here; it reaches the container
                    // through onBannerShown, and animateSlideIn swaps the reference.
                    adView.setViewListener(BannerAdPresenter.this);
                    adView.setAdInfo(adInfo);

                    // The shared ad field changes only after setAdInfo returns, so callbacks
                    // raised during that call still see the previous ad.
                    BannerAdPresenter.this.adInfo = adInfo;
                } catch (Exception e) {
                    AppLogger.logError(
                        Base64DecryptUtils.decrypt(new byte[]{}, 79), 
                        HexDecryptUtils.decrypt(new byte[]{}, 12), 
                        e
                    );
                    onBannerClosed();
                }
            }
        });
    }

    //================ 事件处理回调 ================//

    /**
     * 广告渲染失败处理
     */
    @Override
    public void onBannerClosed() {
        // Reports a render failure: sends an analytics record with the load start time, then
        // passes a fixed SDK error to the listener, which, unlike reportRenderFail, is kept
        // afterwards.
        AppLogger.printError(
            HexDecryptUtils.decrypt(new byte[]{}, 190), 
            Base64DecryptUtils.decrypt(new byte[]{}, 78)
        );

        AnalyticsReporter.trackAdEvent(
                adInfo.getUpId(),
                adInfo,
                Base64DecryptUtils.decrypt(new byte[]{}, 26),
                HexDecryptUtils.decrypt(new byte[]{}, 113),
                loadStartTime,
                HexDecryptUtils.decrypt(new byte[]{}, 45)
        );

        // 通知监听器
        if (listener != null) {
            MimoAdError error = MimoAdError.ERROR_3000;
            listener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * 广告关闭事件处理
     */
    @Override
    public void onBannerSkipped() {
        AppLogger.printDebug(
            HexDecryptUtils.decrypt(new byte[]{}, 61), 
            HexDecryptUtils.decrypt(new byte[]{}, 44)
        );

        // Tracked asynchronously with no click dimensions, then the listener is notified and
        // cleared before the views are removed.
        eventReporter.trackEventAsync(AdEvent.CLOSE, adInfo, null);

        reportAdDismiss();
        // Runs after reportAdDismiss, so listener is already null when the container is emptied.
        release();
    }

    /**
     * 广告点击事件处理
     *
     * @param view 被点击的视图
     * @param dimensions 点击位置坐标
     */
    @Override
    public void onTouchAreaClicked(View view, AdDimensions dimensions) {
        // 获取点击区域类型
        ClickAreaType areaType = ViewUtils.getClickAreaType(view);

        // 验证点击合法性
        if (!interactionManager.checkClickAllowed(adInfo, areaType)) {
            // A refused click is dropped silently: nothing is tracked, no action runs and the
            // listener is not told.
            return;
        }

        AppLogger.printDebug(
            HexDecryptUtils.decrypt(new byte[]{}, 242), 
            HexDecryptUtils.decrypt(new byte[]{}, 228)
        );

        // The click is tracked with its position before the interaction handler acts on it, so the
        // report is sent even if the action fails.
        eventReporter.trackEventAsync(AdEvent.CLICK, adInfo, dimensions);

        // 处理点击行为（跳转等）
        interactionManager.onAdClick(adInfo, areaType);

        // 通知点击回调
        notifyAdClick();
    }

    /**
     * 广告暂停事件处理
     */
    @Override
    public void onPause() {
        AppLogger.printDebug(
            Base64DecryptUtils.decrypt(new byte[]{}, 36), 
            Base64DecryptUtils.decrypt(new byte[]{}, 131)
        );

        // 暂停曝光检测
        if (exposureTask != null) {
            // Only removes queued runs; the checker object is kept so onResume can restart it.
            mainHandler.removeCallbacks(exposureTask);
        }
    }

    /**
     * 广告恢复事件处理
     */
    @Override
    public void onResume() {
        AppLogger.printDebug(
            Base64DecryptUtils.decrypt(new byte[]{}, 107), 
            Base64DecryptUtils.decrypt(new byte[]{}, 48)
        );

        // 恢复曝光检测
        if (exposureTask != null) {
            // Removing before posting leaves one queued run, so a repeated resume cannot schedule
            // the check twice.
            mainHandler.removeCallbacks(exposureTask);
            mainHandler.post(exposureTask);
        }
    }

    /**
     * 广告视图就绪事件处理
     *
     * @param adView 就绪的广告视图
     */
    @Override
    public void onBannerShown(BannerAdView adView) {
        AppLogger.printDebug(
            Base64DecryptUtils.decrypt(new byte[]{}, 80), 
            HexDecryptUtils.decrypt(new byte[]{}, 73)
        );

        // The success record carries the same start time as the failure record, with an empty
        // final field.
        AnalyticsReporter.trackAdEvent(
                adInfo.getUpId(),
                adInfo,
                HexDecryptUtils.decrypt(new byte[]{}, 213),
                HexDecryptUtils.decrypt(new byte[]{}, 87),
                loadStartTime,
                ""
        );

        // 仅在容器存在时添加视图
        if (container != null) {
            // 添加广告视图到容器
            addBannerView(adView);

            // 清理旧的曝光视图
            this.shownView = findShownView(container);
            // Removes the first EventDispatcher found, so a repeated show does not stack another
            // one on top of the new view.
            if (shownView != null) {
                container.removeView(shownView);
            }

            // The dispatcher is added last, above the banner, and reports pause and resume of the
            // container back to onPause and onResume.
            this.shownView = new EventDispatcher(container);

            // 创建曝光检测任务
            exposureTask = new VisibilityChecker(mainHandler, container, new VisibilityChecker.OnAdShowListener() {
                // An impression is reported only when the checker decides the container is
                // visible, not when the view is added.
                @Override
                public void onAdShow() {
                    reportAdShow();
                }
            });

            // 设置曝光回调
            shownView.setOnShownListener(this);

            // 添加曝光视图
            container.addView(shownView);
        }

        // 通知监听器
        if (listener != null) listener.onRenderSuccess();
    }

    //================ 资源管理 ================//

    /**
     * 释放广告资源
     */
    public void release() {
        // Leaves adInfo, listener and exposureTask in place; only pending checks, child views,
        // receivers and the view reference are cleared.
        AppLogger.printDebug(
            Base64DecryptUtils.decrypt(new byte[]{}, 221), 
            HexDecryptUtils.decrypt(new byte[]{}, 187)
        );

        // 停止曝光检测
        if (exposureTask != null) {
            mainHandler.removeCallbacks(exposureTask);
        }

        // 清理容器
        if (container != null) {
            // Removes the banner and the dispatcher together, since both are children of the
            // container.
            container.removeAllViews();
        }

        // 重置状态
        interactionManager.unregisterReceivers();
        bannerView = null;
    }

    //================ 辅助方法 ================//

    /**
     * 查找容器中的曝光视图
     *
     * @param parent 父容器
     * @return 找到的曝光视图，未找到返回null
     */
    public EventDispatcher findShownView(ViewGroup parent) {
        // Scans children in index order and returns the first dispatcher; an empty container or
        // one with none gives null.
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof EventDispatcher) {
                return (EventDispatcher) child;
            }
        }
        return null;
    }

    /**
     * 添加广告视图到容器
     *
     * @param adView 要添加的广告视图
     */
    public final void addBannerView(final BannerAdView adView) {
        AppLogger.printDebug(
            HexDecryptUtils.decrypt(new byte[]{}, 99), 
            Base64DecryptUtils.decrypt(new byte[]{}, 65)
        );

        // 设置布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 根据滑入模式选择添加方式
        if (!slideIn) {
            // Without slide-in, the new view simply replaces all children and appears at once.
            container.removeAllViews();
            container.addView(adView, layoutParams);
        } else {
            // 设置初始位置（屏幕外）
            int screenWidth = DeviceInfo.getScreenMinSize(appContext);
            // Starts the view one screen width to the side; with a minimum screen size of 1080 the
            // offset is 1080 pixels.
            adView.setTranslationX(screenWidth);

            // 添加到容器并启动动画
            container.removeAllViews();
            container.addView(adView, layoutParams);
            animateSlideIn(adView);
        }

        // 限制缩放比例范围
        BigDecimal scaleDec = BigDecimal.valueOf(scale);
        // Clamps scale: -0.5 becomes 0.01, 1.3 becomes 1.0, and 0.6 or exactly 0 stays as it is;
        // the result is written back to the field.
        BigDecimal minScale = BigDecimal.valueOf(0.0);
        BigDecimal maxScale = BigDecimal.valueOf(1.0);

        if (scaleDec.compareTo(minScale) < 0) {
            scale = 0.01f;
        }
        if (scaleDec.compareTo(maxScale) > 0) {
            scale = 1.0f;
        }

        // 应用缩放效果
        if (adView.getBannerRoot() != null) {
            // The scale goes to the banner root inside the view, not to the view itself, so the
            // layout still fills the container.
            adView.getBannerRoot().setScaleX(scale);
            adView.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * 滑入式动画效果，用于切换广告
     *
     * @param adView 新广告视图
     */
    public final void animateSlideIn(final BannerAdView adView) {
        AppLogger.printDebug(
            HexDecryptUtils.decrypt(new byte[]{}, 44), 
            Base64DecryptUtils.decrypt(new byte[]{}, 108)
        );

        // Needs the outgoing view; with none it logs and returns without animating or swapping
        // references.
        if (bannerView == null) {
            AppLogger.printError(
                HexDecryptUtils.decrypt(new byte[]{}, 205),
                HexDecryptUtils.decrypt(new byte[]{}, 243)
            );
            return;
        }

        // Uses the smaller screen side for both ends, so with 1080 the old view moves from its
        // current offset to -1080 while the new one moves from 1080 to 0.
        final int screenWidth = DeviceInfo.getScreenMinSize(appContext);

        // 旧广告滑出动画
        ObjectAnimator oldSlideOut = ObjectAnimator.ofFloat(
                bannerView,
                Base64DecryptUtils.decrypt(new byte[]{}, 18),
                bannerView.getTranslationX(),
                -screenWidth
        );

        // 新广告滑入动画
        ObjectAnimator newSlideIn = ObjectAnimator.ofFloat(
                adView,
                Base64DecryptUtils.decrypt(new byte[]{}, 171),
                screenWidth,
                0
        );

        // 组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators run in parallel for the same duration, so the views move side by side.
        animatorSet.playTogether(oldSlideOut, newSlideIn);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后暂停旧广告
                if (bannerView != null) {
                    // The outgoing view is paused only when the animation ends normally; a cancel
                    // swaps the reference without pausing it.
                    bannerView.pauseAds();
                }
                // 更新当前广告引用
                bannerView = adView;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Cancel still swaps the reference, so bannerView never stays on the old view after
            // the animation stops.
            @Override
            public void onAnimationCancel(Animator animation) {
                // 取消动画时直接更新引用
                bannerView = adView;
            }
        });
        animatorSet.start();
    }

    //================ 回调通知 ================//

    /**
     * 通知广告被点击
     */
    public final void notifyAdClick() {
        AppLogger.printDebug(
            Base64DecryptUtils.decrypt(new byte[]{}, 246), 
            HexDecryptUtils.decrypt(new byte[]{}, 166)
        );

        if (listener != null) {
            listener.onAdClick();
        }
    }

    //================ 事件报告 ================//

    /**
     * 报告渲染失败
     */
    public final void reportRenderFail(int errorCode, String errorMessage) {
        // Builds a log line from the code and message; the listener gets the raw values.
        String errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 74) + errorCode +
                HexDecryptUtils.decrypt(new byte[]{}, 34) +
                errorMessage;
        AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 31),errorMsg);

        if (listener != null) {
            listener.onRenderFail(errorCode, errorMessage);
            // Cleared after one notice, so later success, show or click callbacks from this load
            // are not delivered.
            listener = null;
        }
    }

    /**
     * 报告广告展示
     */
    public final void reportAdShow() {
        AppLogger.printDebug(
            Base64DecryptUtils.decrypt(new byte[]{}, 95), 
            Base64DecryptUtils.decrypt(new byte[]{}, 202)
        );

        // Tracked synchronously, unlike the close and click events, before the listener hears of
        // the impression.
        eventReporter.trackEvent(AdEvent.VIEW, adInfo);

        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * 报告广告关闭
     */
    public final void reportAdDismiss() {
        AppLogger.printDebug(
            Base64DecryptUtils.decrypt(new byte[]{}, 143), 
            Base64DecryptUtils.decrypt(new byte[]{}, 80)
        );

        if (listener != null) {
            listener.onAdDismiss();
            // Cleared after dismissal so a later callback from the same presenter cannot reach the
            // old listener.
            listener = null;
        }
    }
}
