/*
 * Collects game analytics events and sends them out. init resets a stored switch, refreshes the
 * remote config and network time, prepares the event database, device info and stored reports,
 * then starts the report timer. trackEvent first lets tryHandleEvent drop an event or pass it to
 * the remote config. Otherwise it adds common fields and shows the event to ReportStore, then
 * sends it at once or stores it for a batch upload. Foreground time of IBase activities is
 * measured between onResume and onPause. State is shared through the ConfigStore, MmkvStore and
 * TimeSync singletons.
 */
package app.analytics.core;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import ads.banner.tracking.LogUtils;
import ads.banner.tracking.MmkvStore;
import ads.banner.tracking.TimeSync;

import app.analytics.device.DeviceInfo;
import app.database.EventUploader;
import app.network.core.ConfigStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AnalyticsManager {

    /**
     * Start of the current foreground stretch in corrected ms; 0 means none is open.
     */
    public long resumeTime = 0;
    public Context appContext;
    public static AnalyticsManager instance;
    public long lastActiveTime = 0;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void reportEvent(Map<String, Object> params) {
        ConfigStore.getInstance().saveMap(params);
    }


    /**
     * Only stops ReportTimer; it neither uploads nor clears stored records.
     */
    public void flush() {
        ReportTimer.getInstance().stopTimer();
    }

    public void setUserId(String userId) {
        ConfigStore.getInstance().parseExtras(userId);
    }



    public void clearData() {
        ConfigStore.getInstance().recordTimestamp();
    }

    /**
     * 初始化
     * @param context 上下文
     */
    public void init(Context context) {
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{},202), HexDecryptUtils.decrypt(new byte[]{},16));
        appContext = context;
        try {
            // While ConfigStore.getStoredInt returns 0, tryHandleEvent logs and drops every event.
            ConfigStore.getInstance().setStoredInt(Base64DecryptUtils.decrypt(new byte[]{},164), 0);

            RemoteConfig.getInstance().refresh();
            // Below Android 13 this returns at once, so timestamps use the plain device clock.
            TimeSync.getInstance().syncWithServers();

            EventUploader.getInstance().initDb(context);
            DeviceInfo.getDeviceInfo().loadDeviceInfo();
            ReportStore.getInstance().loadFromPrefs();
            ReportTimer.getInstance().startTimer();
            ConfigStore.getInstance().loadExtras();
            ConfigStore.getInstance().loadCachedMap();
        }catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{},145), Base64DecryptUtils.decrypt(new byte[]{},149) + e);
        }
    }

    /**
     * 记录事件
     * @param eventId 事件ID
     * @param params 事件参数
     */
    public synchronized void trackEvent(String eventId, Map<String, Object> params) {
        try {
            if (tryHandleEvent(eventId, params)) {
                return;
            }
            // A caller's map is modified in place; null is replaced so the common fields have
            // somewhere to go.
            if (params == null) {
                params = new HashMap<>();
            }
            if (Base64DecryptUtils.decrypt(new byte[]{},183).equals(eventId) ||
                    HexDecryptUtils.decrypt(new byte[]{},63).equals(eventId)) {
                Map<String, Object> resultMap = ConfigStore.getInstance().buildParams(eventId, 0);
                // These extra fields go in before fillCommonParams, so common keys overwrite any
                // with the same name.
                params.putAll(resultMap);
            }

            fillCommonParams(eventId, params);
            ReportStore.getInstance().onEvent(eventId, params);
            if (!tryCacheEvent(eventId, params)) {
                String value = new JSONObject(params).toString();
                EventUploader.getInstance().saveRecord(eventId, value);
            }
            int batchSize = EventUploader.getInstance().getEventCount();

            // The 30th pending record triggers an upload, as does every event after it while the
            // count stays at 30 or more.
            if (batchSize >= 30) {
                EventUploader.getInstance().uploadEvents();
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends rather than caches: true means the trusted event went to sendEvent and was not saved.
     */
    public final boolean tryCacheEvent(String eventId, Map<String, Object> params) {
        if (RemoteConfig.getInstance().isTrusted(eventId)) {
            EventUploader.getInstance().sendEvent(eventId, params);
            return true;
        }
        return false;
    }

    /**
     * Returns true when the event leaves the normal path. It checks, in order: a stored int of 0
     * drops it; an MmkvStore flag matching a set value drops it when the remote config disallows
     * the event; a list type other than -1 hands it to the remote config's handleEvent.
     */
    public boolean tryHandleEvent(String eventId, Map<String, Object> params) {
        int stored = ConfigStore.getInstance().getStoredInt();
        if (stored == 0) {
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{},201), HexDecryptUtils.decrypt(new byte[]{},206));
            return true;
        }

        String flag = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{},4), "");
        if (HexDecryptUtils.decrypt(new byte[]{},5).equals(flag) && !RemoteConfig.getInstance().isAllowed(eventId)) {
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{},100), eventId + HexDecryptUtils.decrypt(new byte[]{},109) + flag + HexDecryptUtils.decrypt(new byte[]{},234));
            return true;
        }

        int category = RemoteConfig.getInstance().getListType(eventId);
        if (category != -1) {
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{},45), HexDecryptUtils.decrypt(new byte[]{},45) + eventId + Base64DecryptUtils.decrypt(new byte[]{},17) + params);
            RemoteConfig.getInstance().handleEvent(category, eventId, params);
            return true;
        }

        return false;
    }

    public String getDailyFlag() {
        long rt = TimeSync.getInstance().getNow().getTime();
        long st = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{},136), 0);
        // 86400000 ms is one day, so a stored time 25 hours back gives the first value and one 23
        // hours back the second; a missing time reads 0 and gives the first.
        if (rt - st >= 86400000L){
            return Base64DecryptUtils.decrypt(new byte[]{},203);
        }
        return HexDecryptUtils.decrypt(new byte[]{},101);
    }

    public void trackCustomEvent(int eventId, String p1, String p2) {
        Map<String, Object> params = ReportStore.getInstance().buildParams(eventId, p1, p2);
        String customEvent = HexDecryptUtils.decrypt(new byte[]{},100);
        trackEvent(customEvent, params);
    }

    public void onResume(Activity activity) {
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{},22), Base64DecryptUtils.decrypt(new byte[]{},88) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            // A repeated IBase resume without a pause keeps the earlier start.
            if (resumeTime == 0) {
                resumeTime = TimeSync.getInstance().getNow().getTime();
            }
        }
    }

    public void onPause(Activity activity) {
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{},210), HexDecryptUtils.decrypt(new byte[]{},195) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{},139), HexDecryptUtils.decrypt(new byte[]{},76) + resumeTime);
            // Reading and clearing resumeTime under the lock stops two pauses from reporting the
            // same stretch; for example, a resume at 1000 and a pause at 61000 report 60000.
            synchronized (this) {
                if (resumeTime > 0) {
                    long now = TimeSync.getInstance().getNow().getTime();
                    int duration = (int)(now - resumeTime);
                    resumeTime = 0;
                    // A stretch of zero or less, such as after the corrected clock moved back, is
                    // dropped.
                    if (duration > 0) {
                        ReportStore.getInstance().reportEvent(duration);
                    }
                }
            }

            EventUploader.getInstance().uploadEvents();
        }
    }

    public void updateActiveTime() {
        lastActiveTime = TimeSync.getInstance().getNow().getTime();
        // Opens a stretch when none is open, so a later onPause can report it even without an
        // IBase onResume.
        if (resumeTime == 0) {
            resumeTime = TimeSync.getInstance().getNow().getTime();
        }
    }

    public void saveFirstLaunchTime() {
        String key = HexDecryptUtils.decrypt(new byte[]{},115);
        long ft = MmkvStore.getLong(key, 0);
        if (ft == 0) {
            MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{},69), TimeSync.getInstance().getNow().getTime());
        }
    }

    public void saveAppKey(String appKey) {
        String key = HexDecryptUtils.decrypt(new byte[]{},234);
        MmkvStore.putString(key, appKey);
    }

    public void setProperties(String key1, HashMap<String, String> props) {
        ConfigStore.getInstance().putProperties(key1, props);
    }

    /**
     * Adds the event id, corrected time, a fresh UUID, two ConfigStore values, the sync state as 1
     * or 0, an MmkvStore string and elapsed realtime; cached map entries come last and overwrite
     * any of these.
     */
    public void fillCommonParams(String eventId, Map<String, Object> params) {
        params.put(Base64DecryptUtils.decrypt(new byte[]{},42), eventId);
        params.put(Base64DecryptUtils.decrypt(new byte[]{},61), TimeSync.getInstance().getNow().getTime());
        params.put(HexDecryptUtils.decrypt(new byte[]{},237), UUID.randomUUID().toString());
        Object uid = ConfigStore.getInstance().getStoredValue(Base64DecryptUtils.decrypt(new byte[]{},229), 1);
        params.put(Base64DecryptUtils.decrypt(new byte[]{},217), uid);

        Object key2 = ConfigStore.getInstance().getStoredValue(Base64DecryptUtils.decrypt(new byte[]{},140), 1);
        params.put(HexDecryptUtils.decrypt(new byte[]{},86), key2);
        params.put(Base64DecryptUtils.decrypt(new byte[]{},158), TimeSync.getInstance().synced ? 1 : 0);
        params.put(HexDecryptUtils.decrypt(new byte[]{},93), MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{},203), ""));
        params.put(HexDecryptUtils.decrypt(new byte[]{},205), TimeSync.getInstance().getElapsedRealtime());

        HashMap<String, Object> cm = ConfigStore.getInstance().cachedMap;
        if (cm != null && cm.size() > 0) {
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{},141), HexDecryptUtils.decrypt(new byte[]{},189) + cm);
            params.putAll(cm);
        }
    }
}
