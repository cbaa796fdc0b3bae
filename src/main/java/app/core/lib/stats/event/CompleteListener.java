/*
 * Forwards analytics events to AnalyticsBridge, logging each event key, and runs plain HTTP GET
 * requests on a background executor. The static fields startTime and currentLevel are shared
 * across calls. setLevel only moves the level upward, stamps startTime on the first level it
 * accepts, and reports a level event carrying the CPU ABI and the time elapsed since that stamp.
 * track, trackName and trackPair all go through trackInternal, which copies the caller's map
 * before handing it on.
 */
package app.core.lib.stats.event;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.AnalyticsBridge;

import ads.banner.tracking.LogUtils;
import ads.banner.tracking.MmkvStore;
import ads.banner.tracking.UsageTimer;
import app.task.TaskExecutor;
import app.sdk.lib.core.http.HttpClient;
import app.sdk.lib.core.http.HttpResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 打点业务接口.
 */
public final class CompleteListener {

    /**
     * Zero means no level has been accepted yet. setLevel sets it once and nothing here resets it,
     * so elapsed times are measured from the first level reached.
     */
    public static long startTime = 0;

    /**
     * Highest level accepted so far. It starts at -1, so the first call with any level of 0 or
     * more is accepted.
     */
    public static int currentLevel = -1;

    /**
     * 获取打点开始时间
     */
    public static long getStartTime() {
        return startTime;
    }

    public static void track(String key, Map<String, String> params) {
        trackInternal(key, params, false);
    }

    /**
     * Uses the name as the event key and also as both the key and the value of the single
     * parameter.
     */
    public static void trackName(String name) {
        trackPair(name, name);
    }

    public static void trackInternal(String key, Map<String, String> params, boolean imp) {
        // Copies params into a fresh map so the map passed on is separate from the caller's. A
        // null params yields an empty map.
        HashMap paramsMap = new HashMap<>();
        if (params != null) {
            for (String k : params.keySet()) {
                paramsMap.put(k, params.get(k));
            }
        }
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 108) + key;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 236), msg);
        AnalyticsBridge.trackEvents(key, paramsMap);
    }

    public interface ResponseListener {
        void onResult(String response);
    }

    /**
     * Returns at once because the GET runs on TaskExecutor, and listener is called from that
     * task's run method rather than on the caller's thread.
     */
    public static void fetch(final String url, final ResponseListener listener) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 24) + url;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 238), msg);
        TaskExecutor.getInstance().post(new Runnable() {

            @Override
            public void run() {
                HttpClient client = new HttpClient();
                HttpResponse resp = client.get(url, "");
                if (resp.getCode() == HttpURLConnection.HTTP_OK) {
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 57) + new String(resp.getBody());
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 27), msg);
                    if (listener != null) {
                        listener.onResult(new String(resp.getBody()));
                    }
                } else {
                    if (listener != null) {
                        // An empty string also results from a 200 response with an empty body, so
                        // the value alone does not distinguish failure from an empty reply.
                        listener.onResult("");
                    }
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 109));
                }
            }
        });
    }

    public static void setLevel(int level) {
        // Levels only move upward: a repeated or lower level returns early, so each level is
        // reported at most once while currentLevel holds.
        if (level <= currentLevel) {
            return;
        }
        currentLevel = level;
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        String event = "";
        // Only levels 1 to 3 map to an event name. Any other accepted level still updates
        // currentLevel and startTime but sends nothing, because event stays empty.
        switch (currentLevel) {
            case 1:
                event = HexDecryptUtils.decrypt(new byte[]{}, 27);
                break;
            case 2:
                event = Base64DecryptUtils.decrypt(new byte[]{}, 94);
                break;
            case 3:
                event = HexDecryptUtils.decrypt(new byte[]{}, 114);
                break;
        }

        if (event.length() > 0) {
            ArrayMap<String, String> params = new ArrayMap<String, String>(1);
            String abi = Build.CPU_ABI;
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), abi);

            long diffTime = System.currentTimeMillis() - startTime;
            // Capped at ten minutes, negative values become -1, others rounded down to 100 ms
            if (diffTime > (1000 * 60 * 10)) {
                diffTime = 1000 * 60 * 10;
            } else if (diffTime < 0) {
                diffTime = -1;
            } else {
                // For example 12345 ms becomes 12300, and 700000 ms exceeds the cap and is sent as
                // 600000.
                diffTime = (diffTime / 100) * 100;
            }
            String diff = diffTime + "";
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 145), diff);

            // When the event equals one particular decrypted name, an extra event is tracked with
            // the same params before the level event itself.
            if (event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 232))) {
                track(Base64DecryptUtils.decrypt(new byte[]{}, 242), params);
            }
            track(event, params);

            // Reported only while the stored flag is still unset
            if (TextUtils.equals(event, HexDecryptUtils.decrypt(new byte[]{}, 174)) && MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 140), 0) == 0) {
                HashMap<String, String> map = new HashMap<>();
                // This one-off event carries only the milliseconds since install from UsageTimer,
                // not the ABI and elapsed-time fields.
                long sinceInstall = UsageTimer.getInstance().getMillisSinceInstall();
                String sinceInstallText = sinceInstall + "";
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 216), sinceInstallText);
                MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 27), 1);
                track(Base64DecryptUtils.decrypt(new byte[]{}, 249), map);
            }
        }
    }

    /**
     * 打点
     */
    public static void trackPair(String key, String value) {
        ArrayMap<String, String> params = new ArrayMap<>(1);
        params.put(key, value);
        track(key, params);
    }
}
