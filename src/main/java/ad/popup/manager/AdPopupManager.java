/*
 * Queues ads whose apps were downloaded and, once the package is installed, shows an activation
 * popup on the foreground activity that offers to open the app. enqueuePopup stores entries in
 * pendingPopups and schedules a debounced message on the main thread; the handler calls
 * collectPending, which moves the entries into DownloadAdManager and starts runLoop on a worker
 * thread. runLoop takes ads from DownloadAdManager one at a time, sleeps out the exposure
 * interval, polls until a matching activity has focus, and then posts showPopup to the main
 * thread. The isProcessing, isWaiting and isCancelled flags are plain fields shared by the worker
 * loop, the main-thread popup callbacks and collectPending.
 */
package ad.popup.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import renbezo.sdk.core.internal.impl.interaction.DeeplinkValidator;
import app.tracking.ActivityHolder;
import app.launch4.LauncherFactory;
import app.popup.style.PopupPresenter;
import app.core.util.AppLogger;
import app.core.util.SdkGlobals;
import app.core.util.ThreadPools;
import app.core.util.ThreadUtils;
import app.ad.device.DeviceInfo;
import app.analytics.broadcast.AnalyticsReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告激活弹窗：单例管理
 */
public class AdPopupManager {
    /**
     * Ads keyed by package name; addPendingAd fills it and removePendingAd drains it, and runLoop
     * never reads it.
     */
    public final Map<String, BaseAdInfo> pendingAds = new HashMap<>();
    /**
     * Popups waiting to be handed to DownloadAdManager, keyed by id, so a second enqueue with the
     * same id replaces the first; collectPending clears it.
     */
    public final Map<Long, DownloadAdInfo> pendingPopups = new HashMap<>();
    /**
     * Bound to the main looper, so message 1001 and therefore collectPending are handled on the
     * main thread.
     */
    public final PopupHandler handler = new PopupHandler(Looper.getMainLooper(), this);
    public DeeplinkValidator policy;
    public PopupPresenter dialog;
    /**
     * True while one runLoop task is draining the queue; any runLoop started meanwhile returns at
     * once.
     */
    public boolean isProcessing;
    /**
     * Set when a popup is posted and cleared in onDetached; while it is set, the loop sleeps in
     * 300 ms steps instead of taking the next ad.
     */
    public boolean isWaiting;
    /**
     * Set by collectPending when new ads arrive, so a loop stuck waiting for focus breaks out and
     * restarts from the head of the refreshed queue.
     */
    public boolean isCancelled;

    /**
     * Holder idiom: the single instance is built when this class is first used, which getInstance
     * triggers.
     */
    public static class InstanceHolder {
        public static final AdPopupManager _this = new AdPopupManager();

        public static AdPopupManager getInstance() {
            return _this;
        }
    }

    public static AdPopupManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class PopupHandler extends Handler {
        public WeakReference<AdPopupManager> cfgManagerRef;

        public PopupHandler(Looper looper, AdPopupManager cfgManager) {
            super(looper);
            this.cfgManagerRef = new WeakReference<>(cfgManager);
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler holds the manager weakly, so messages arriving after the manager is
            // collected are dropped.
            if (cfgManagerRef == null) {
                return;
            }
            AdPopupManager cfgManager = cfgManagerRef.get();
            if (cfgManager == null) {
                return;
            }
            if (msg.what == 1001) {
                cfgManager.collectPending();
            }
        }
    }

    public AdPopupManager() {
        policy = new DeeplinkValidator(SdkGlobals.getAppContext());
    }

    /**
     * Returns null when no ad was stored for that package.
     */
    public BaseAdInfo removePendingAd(String pkgName) {
        return pendingAds.remove(pkgName);
    }

    /**
     * Drains only what DownloadAdManager already holds, with no callbacks.
     */
    public void startLoop() {
        runLoop(null);
    }
    /**
     * 按包名保存待处理的广告数据
     */
    public void addPendingAd(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        String pkgName = adInfo.getPackageName();
        // Ads without a package name are dropped, and a second ad for the same package overwrites
        // the first.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        pendingAds.put(pkgName, adInfo);
    }

    /**
     * True only while the install cache window is still open and the package is installed; for
     * example, with startTime 1000 and installCacheTime 5000, a check at 5999 passes and one at
     * 6000 fails.
     */
    public final boolean canShow(DownloadAdInfo adInfo, long currentTime) {
        // 1. 判断过期时间
        if (isIntervalElapsed(adInfo, currentTime)) {
            return false;
        }

        // 2. 是否已安装应用
        if (!DeviceInfo.isInstalled(SdkGlobals.getApplication(), adInfo.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * Only ads with popup activation are queued. Each call cancels any pending 1001 message and
     * sends a new one after 300 ms, so a burst of calls less than 300 ms apart leads to a single
     * collectPending.
     */
    public void enqueuePopup(BaseAdInfo adInfo, long time) {
        if (adInfo == null || !adInfo.isPopupActivate()) {
            return;
        }
        DownloadAdInfo downloadAdInfo = DownloadAdInfo.fromAdInfo(adInfo, time);
        pendingPopups.put(downloadAdInfo.getId(), downloadAdInfo);
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 300);
    }

    public void runLoop(final TaskCallback callback) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onBegin();
                }
                // onFinish is still called when the task skips because another loop is running.
                if (isProcessing) {
                    if (callback != null) {
                        callback.onFinish();
                    }
                    return;
                }
                isProcessing = true;
                while (!DownloadAdManager.isEmpty()) {
                    if (isWaiting) {
                        try {
                            Thread.sleep(300);
                            continue;
                        } catch (Exception e) {
                            String message = e.getMessage();
                            AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 84), message);
                            continue;
                        }
                    }

                    // The ad stays at the head of the queue until onAttached or a failed check
                    // removes it.
                    final DownloadAdInfo adInfo = DownloadAdManager.getFirst();
                    if (adInfo == null) {
                        DownloadAdManager.clearAll() ;
                        continue;
                    }
                    long currentTime = System.currentTimeMillis();
                    if (canShow(adInfo, currentTime)) {
                        long intervalTime = adInfo.getPopExposedIntervalTime();
                        // 曝光的间隔时间还没到
                        long timestamp = DownloadAdManager.getTimestamp();
                        // Example: the last timestamp is 10000, the interval is 60000 and now is
                        // 40000; 30000 ms have passed, the ad must still be valid at 100000, and
                        // the thread sleeps 30000 ms.
                        if (currentTime - timestamp < intervalTime) {
                            // 延时到间隔时间
                            if (canShow(adInfo, currentTime + intervalTime)) {
                                try {
                                    long delay = intervalTime - (currentTime - timestamp);
                                    Thread.sleep(delay);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                DownloadAdManager.removeAd(adInfo);
                                continue;
                            }
                        }
                        // 等待前台页面获得焦点
                        while (true) {
                            if (isCancelled) {
                                break;
                            }
                            Activity currentActivity = ActivityHolder.getInstance().getActivity();
                            if (currentActivity != null && currentActivity.hasWindowFocus() && isReadyToShow(adInfo)) {
                                break;
                            }
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                String message = e.getMessage();
                                AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 98), message);
                            }
                        }

                        // The flag is reset and the loop starts over without removing this ad, so
                        // newly saved ads are taken into account.
                        if (isCancelled) {
                            isCancelled = false;
                            continue;
                        }
                        // Checked again because the wait for focus may have outlasted the install
                        // cache window or the app may have been uninstalled.
                        if (canShow(adInfo, System.currentTimeMillis())) {
                            // Set before posting, so the next iteration sleeps instead of picking
                            // up this same ad again before onAttached removes it.
                            isWaiting = true;
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    AdPopupManager.this.showPopup(adInfo, ActivatePopupStyleType.typeOf(adInfo.getPopStyle()), System.currentTimeMillis());
                                }
                            });
                        } else {
                            DownloadAdManager.removeAd(adInfo);
                        }
                    } else {
                        // 非法
                        DownloadAdManager.removeAd(adInfo);
                    }
                }
                isProcessing = false;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Returns true once currentTime minus startTime reaches installCacheTime.
     */
    public final boolean isIntervalElapsed(DownloadAdInfo adInfo, long currentTime) {
        long intervalTime = adInfo.getInstallCacheTime();
        return currentTime - adInfo.getStartTime() < intervalTime ? false : true;
    }

    public final boolean isReadyToShow(DownloadAdInfo adInfo) {
        // A nonzero popScene allows any focused activity; scene 0 requires the activity where the
        // download started.
        if (adInfo.getPopScene() != 0 || isCurrentActivity(adInfo)) {
            return true;
        } else {
            return false;
        }
    }

    public final void collectPending() {
        runLoop(new TaskCallback() {
            @Override
            public void onBegin() {
                List<DownloadAdInfo> adInfoList = new ArrayList<>();
                for (Map.Entry<Long, DownloadAdInfo> entry : pendingPopups.entrySet()) {
                    DownloadAdInfo adInfo = entry.getValue();
                    if (adInfo == null) {
                        continue;
                    }
                    adInfoList.add(adInfo);
                }
                pendingPopups.clear();
                // Cancels the running wait only when at least one ad was collected.
                isCancelled = !adInfoList.isEmpty();
                DownloadAdManager.saveAds(adInfoList, true);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public final boolean isCurrentActivity(DownloadAdInfo adInfo) {
        Activity activity = ActivityHolder.getInstance().getActivity();
        if (activity == null) {
            return false;
        }
        // Matches on the fully qualified class name of the current activity.
        if (TextUtils.equals(adInfo.getDownloadStartActivityClassName(), activity.getClass().getName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on the main thread. Any open dialog is dismissed before the style creates a new one, so
     * only one popup is shown at a time.
     */
    public final void showPopup(final DownloadAdInfo adInfo, final ActivatePopupStyleType style, final long time) {
        AnalyticsReporter.trackEvent(adInfo.getUpId(), HexDecryptUtils.decrypt(new byte[]{}, 114), isCurrentActivity(adInfo) ? Base64DecryptUtils.decrypt(new byte[]{}, 157) : HexDecryptUtils.decrypt(new byte[]{}, 153), time, "");
        dismissDialog();
        dialog = style.create();
        dialog.show(adInfo, new PopupPresenter.PopupCallback() {
            @Override
            public void onAttached() {
                AnalyticsReporter.trackEvent(adInfo.getUpId(), HexDecryptUtils.decrypt(new byte[]{}, 9), style == ActivatePopupStyleType.POPUP_A ? Base64DecryptUtils.decrypt(new byte[]{70, 51, 52, 98, 98, 68, 78, 83, 10}, 97) : Base64DecryptUtils.decrypt(new byte[]{55, 73, 88, 103, 108, 56, 105, 113, 10}, 154), time, "");
                // Runs on the worker pool: the shown ad leaves the queue, and the timestamp is
                // pushed forward by popExposedTime, so runLoop's interval wait counts from the
                // planned end of the exposure.
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        DownloadAdManager.removeAd(adInfo);
                        DownloadAdManager.setTimestamp(System.currentTimeMillis() + adInfo.getPopExposedTime());
                    }
                });
            }

            @Override
            public void onDetached() {
                // Clearing isWaiting lets runLoop move on, and resetting the timestamp to now
                // replaces the forward value set in onAttached.
                isWaiting = false;
                dialog = null;
                AnalyticsReporter.trackEvent(adInfo.getUpId(), HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 79), time, "");
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        DownloadAdManager.setTimestamp(System.currentTimeMillis());
                    }
                });
            }

            @Override
            public void onOpenClicked(View view) {
                AnalyticsReporter.trackEvent(adInfo.getUpId(), HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 124), time, "");
                // The dialog is closed before the app is launched.
                dismissDialog();
                handlePopup(adInfo);
            }

            @Override
            public void onCancelClicked(View view) {
                dismissDialog();
            }
        });
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * LauncherFactory launches the deeplink or package only when policy.validate returns false;
     * any Throwable raised here is logged and swallowed.
     */
    public final void handlePopup(DownloadAdInfo adInfo) {
        try {
            String deeplink = adInfo.getDeeplink();
            String pkgName = adInfo.getPackageName();
            String adValidationInfo = adInfo.getValidationInfo();
            if (!policy.validate(adValidationInfo, pkgName, deeplink)) {
                LauncherFactory.create().launch(SdkGlobals.getApplication(), deeplink, pkgName);
            }
        } catch (Throwable e) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 119), e);
        }
    }

    /**
     * onBegin runs on the worker thread at the start of every runLoop task; onFinish runs when
     * that task ends or skips.
     */
    public interface TaskCallback {
        void onFinish();

        void onBegin();
    }
}
