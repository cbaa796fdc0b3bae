/*
 * Builds custom analytics actions from event fields plus device parameters and hands them to a
 * tracker on a background thread. trackAdEvent gathers ad fields and calls buildAction, which adds
 * elapsed time and event fields and then lets addDeviceParams append package, network and uuid
 * values; track checks the shared enabled flag and its inputs before queueing the send. The
 * Analytics instance is created once in the static initializer and shared by every call. The ID
 * type sent with each event is read when the queued task runs, not when it is queued.
 */
package app.analytics.broadcast;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;
import com.xiaomi.analytics.Tracker;

import app.ad.task.SafeTask;
import app.core.util.AppLogger;
import app.core.util.DeviceIdentifiers;
import app.core.util.SdkGlobals;
import app.core.util.ThreadUtils;
import app.net.util.NetworkUtils;

/**
 * 数据上报工具类
 *
 */
public final class AnalyticsReporter {

    /**
     * 是否启用上报功能
     */
    public static boolean enabled = true;
    
    /**
     * 数据上报实例
     */
    public static Analytics analytics;
    
    static {
        // Runs once when the class loads, so SdkGlobals must already hold an application context
        // before any member here is first used; debug output follows the SDK debug flag as read at
        // that moment.
        analytics = Analytics.getInstance(SdkGlobals.getAppContext());
        analytics.setDebugOn(SdkGlobals.isDebugMode());
    }
    
    /**
     * 获取上报使用的ID类型
     */
    public static LogEvent.IdType getTrackingIdType() {
        // Delegates to getIdType, so both always return the same value; track calls this on the
        // worker thread, so a GUID setting changed after queueing still applies.
        return getIdType();
    }
    
    /**
     * 获取数据上报实例
     */
    public static Analytics getAnalytics() {
        return analytics;
    }
    
    /**
     * 获取ID类型
     */
    public static LogEvent.IdType getIdType() {
        // The GUID ID type is used only while DeviceIdentifiers reports it enabled; otherwise the
        // library default type is sent.
        if (DeviceIdentifiers.isGuidEnabled()) {
            return LogEvent.IdType.TYPE_GUID;
        } else {
            return LogEvent.IdType.TYPE_DEFAULT;
        }
    }
    
    /**
     * 启用或禁用上报功能
     */
    public static void setEnabled(boolean enabled) {
        // Only affects later track calls; tasks that are already queued still run.
        AnalyticsReporter.enabled = enabled;
    }
    
    /**
     * 追踪事件
     */
    public static void trackEvent(String eventType, String eventName, String pkgName,
                            long timeStamp, String content) {
        // 使用空字符串作为占位符
        Action action = buildAction(eventType, "", timeStamp,
                SdkGlobals.getAppContext(), eventName, pkgName, "", content);
        
        // 使用异步方式记录事件
        track(HexDecryptUtils.decrypt(new byte[]{}, 7), action);
    }
    
    /**
     * 追踪广告事件
     */
    public static void trackAdEvent(String eventType, BaseAdInfo adInfo, String eventName,
                            String sessionId, long timeStamp, String content) {
        // 从广告信息中获取必要参数
        String targetUrl = adInfo.getAssetImageUrl();
        // adInfo is dereferenced just above, so callers must pass a non-null ad; in buildAction
        // the asset image URL fills the source slot, sessionId the label slot and the ad id the
        // detail-page slot.
        Context context = SdkGlobals.getAppContext();
        String adId = String.valueOf(adInfo.getId());
        
        // 使用广告素材URL作为来源参数
        Action action = buildAction(eventType, targetUrl, timeStamp,
                context, eventName, sessionId, adId, content);
        
        // 使用异步方式记录事件
        track(Base64DecryptUtils.decrypt(new byte[]{}, 94), action);
    }
    
    /**
     * 记录事件
     */
    public static void track(final String trackerKey, final Action action) {
        // When reporting is disabled the action is dropped silently, before any validation or
        // logging.
        if (!enabled) {
            return;
        }
        
        // TextUtils.isEmpty covers both null and zero length, so a missing tracker key or a null
        // action is logged and dropped rather than queued.
        if (action == null || TextUtils.isEmpty(trackerKey)) {
            AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 116),
                    HexDecryptUtils.decrypt(new byte[]{}, 153));
            return;
        }
        
        // Sending runs on the shared cached executor so the caller does not wait on the tracker;
        // execute is declared to throw, and the SafeTask wrapper is what runs it.
        ThreadUtils.cachedExecutor.execute(new SafeTask(
                HexDecryptUtils.decrypt(new byte[]{}, 194),
                HexDecryptUtils.decrypt(new byte[]{}, 128)) {

            @Override
            public void execute() throws Exception {
                // The tracker is looked up by key on every send rather than cached here.
                Tracker tracker = getAnalytics().getTracker(trackerKey);
                tracker.track(HexDecryptUtils.decrypt(new byte[]{}, 135), action, getTrackingIdType());
            }
        });
    }
    
    /**
     * 构建事件Action
     */
    public static Action buildAction(String eventType, String source, long timeStamp,
                                Context context, String eventName, String eventLabel, String detailPage, String extraInfo) {
        // Elapsed milliseconds since timeStamp: a timeStamp 1,500 ms before now gives 1500, and a
        // future timeStamp gives a negative value, which is not clamped.
        long duration = System.currentTimeMillis() - timeStamp;
        Action action = Actions.newCustomAction()
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 153), eventName)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 248), eventType)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 184), source)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 188), duration)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 192), eventLabel)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 30), detailPage)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 150), extraInfo);
        // Device parameters go onto the same action, so every action built here carries them.
        addDeviceParams(context, action);
        return action;
    }
    
    /**
     * 添加设备参数到Action
     */
    public static void addDeviceParams(Context context, Action action) {
        // context must be non-null; for trackAdEvent it is the application context, so this is the
        // host app's package name.
        String packageName = context.getPackageName();
        String fixedValue = HexDecryptUtils.decrypt(new byte[]{}, 100);
        // The network type is read when the action is built, so it reflects the connection at
        // build time rather than at send time.
        int networkType = NetworkUtils.getNetworkType(context);
        
        action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 111), packageName)
              .addParam(HexDecryptUtils.decrypt(new byte[]{}, 151), fixedValue)
              .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 239), networkType)
              .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 182), SdkGlobals.getUuid())
              .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 218), 
                       HexDecryptUtils.decrypt(new byte[]{}, 237));
    }
}
