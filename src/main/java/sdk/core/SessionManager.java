/*
 * Keeps SessionTimer objects in a map keyed by integer and passes lifecycle signals to all of
 * them: resume restarts each timer's clock, update flushes elapsed time, and pause and finish call
 * their hooks. init puts a single timer under key 0 when the map is empty, then has
 * TrackingController choose between its start and stop paths. Event calls go straight to
 * TrackingController.trackEvent. The shared object is obtained through Singleton.getInstance by
 * class.
 */
package sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.singleton.Singleton;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.MmkvStore;
import app.remoteconfig.AppConfig;
import sdk.lifecycle.session.TrackingController;

import java.util.HashMap;

public class SessionManager extends Singleton {
    public final HashMap<Integer, SessionTimer> sessions = new HashMap<>();

    public SessionManager() {
        new HashMap<>();
        new HashMap<>();
    }

    public static SessionManager getSessionManager() {
        return (SessionManager) Singleton.getInstance(SessionManager.class);
    }

    public void event(String key, HashMap<String, String> event) {
        TrackingController.getInstance().trackEvent(key, event);
    }

    public void pauseAllSessions() {
        if (sessions.size() <= 0) {
            return;
        }
        for (SessionTimer timer : sessions.values()) {
            timer.onPause();
        }
    }

    /**
     * start resets each timer's reference time, so time spent paused is not counted by the next
     * flush.
     */
    public void resumeAllSessions() {
        if (sessions.size() <= 0) {
            return;
        }
        for (SessionTimer timer : sessions.values()) {
            timer.start();
        }
    }

    /**
     * Acts only when the activity's local class name equals AppConfig's getAssetPath value and at
     * least one timer exists; it then logs and calls onFinish on each timer.
     */
    public void finishActivity(Activity mainActivity) {
        if (mainActivity != null && TextUtils.equals(mainActivity.getLocalClassName(), AppConfig.getInstance().getAssetPath()) && sessions.size() > 0) {
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 0xf2), HexDecryptUtils.decrypt(new byte[]{}, 0xa4));
            for (SessionTimer timer : sessions.values()) {
                timer.onFinish();
            }
        }
    }

    /**
     * Because a timer is added only when the map is empty, repeated init calls keep the existing
     * timer and its counters, while toggleTracking runs on every call.
     */
    public void init() {
        if (sessions.isEmpty()) {
            sessions.put(0, new SessionTimer());
        }
        TrackingController.getInstance().toggleTracking();
    }

    /**
     * Each refresh calls flushDuration, which adds the whole seconds since start and restarts the
     * clock.
     */
    public void updateAllSessions() {
        if (sessions.size() <= 0) {
            return;
        }
        for (SessionTimer timer : sessions.values()) {
            timer.refresh();
        }
    }

    /**
     * Writes under one fixed key, overwriting any earlier value.
     */
    public void saveIntSetting(int value) {
        MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 0xcf), value);
    }
}
