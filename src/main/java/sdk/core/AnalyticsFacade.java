/*
 * Forwards event dispatch, listener registration and monitored-event lists to the EventTracker
 * singleton, and reads int, boolean and long values from MmkvStore. Each read uses a key made by
 * prepending a fixed prefix to the caller's key. Its only state is the lazily created shared
 * instance.
 */
package sdk.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.banner.tracking.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * AnalyticsFacade 门面：
 * 1) 提供 dispatchEvent/dispatchEventList 事件 API
 * 2) 提供 int/boolean/long 读取 API（封装 MmkvStore）
 * 3) 提供 setEventListener 便于外部监听事件
 */
public class AnalyticsFacade {

    public static AnalyticsFacade instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, unless the
     * public field is reassigned.
     */
    public static AnalyticsFacade getInstance() {
        if (instance == null) instance = new AnalyticsFacade();
        return instance;
    }

    /**
     * 事件监听回调接口
     */
    public interface EventListener {
        void onEvent(String eventName, HashMap<String, String> data);
    }

    /**
     * 设置事件监听
     */
    public void setEventListener(EventListener l) {
        EventTracker.getInstance().setListener(l);
    }

    /**
     * 发送事件
     */
    public void dispatchEvent(String eventName, HashMap<String, String> data) {
        EventTracker.getInstance().recordEvent(eventName, data);
    }

    /**
     * 设置监听的事件列表
     */
    public void dispatchEventList(ArrayList<String> eventList) {
        EventTracker.getInstance().setMonitorEvents(eventList);
    }

    /**
     * 读取 int
     */
    public int getIntValue(String key) {
        // Uses the HexDecryptUtils prefix, while getIntPref uses the Base64DecryptUtils one, so
        // the same argument reads two different keys; an absent key yields 0.
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 0x95) + key, 0);
    }

    /**
     * 读取 int
     */
    public int getIntPref(String key) {
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x7) + key, 0);
    }

    /**
     * 读取 boolean
     */
    public boolean getBooleanPref(String key) {
        // An absent key yields false.
        return MmkvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 0x54) + key, false);
    }

    /**
     * 读取 long
     */
    public long getLongPref(String key) {
        // An absent key yields -1, which tells an absent value apart from a stored zero.
        return MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 0x36) + key, -1);
    }

}
