/*
 * Models a tracked event and assembles the JSON payload sent with it. An event's fields (name, app
 * id, session, priority, params, creation and event times) are filled either through setters after
 * the no-arg constructor, as TrackEvent does, or through Builder, whose static getters feed the
 * private constructor. buildEvent and buildEventWithPlugin assemble common parameters from device,
 * system, account and configuration helpers, while buildEventFromRequest takes the name, time, app
 * id, channel and account from an EventRequest. All of them write their keys through ParamKeys,
 * and isValid checks that params holds two required keys and that the name and app id are
 * non-empty.
 */
package com.xiaomi.onetrack.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventRequest;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AccountUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ExtraParams;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.StringUtil;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件的数据内容
 */
public class EventData {
    private static final String TAG = null;

    /**
     * Named priority values. Nothing in this class limits priority to them, and TrackEvent falls
     * back to 1 when config has no entry.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PRIORITY = 1;
    public static final int TYPE_IMMEDIATE = 2;

    /**
     * timestamp and createTime are independent: neither setter touches the other, and timestamp
     * stays 0 unless setTimestamp or Builder sets it.
     */
    private long timestamp;
    private String eventName;
    private String appId;
    private String sessionId;
    private int priority;
    /**
     * Stored by reference, so a caller changing the object it passed in, or the one from
     * getParams, changes this event's params.
     */
    private JSONObject params;
    private long createTime;


    /**
     * Copies every builder field through Builder's static getters; only build() calls this.
     */
    private EventData(Builder builder) {
        this.timestamp = Builder.getTimestamp(builder);
        this.eventName = Builder.getEventName(builder);
        this.appId = Builder.getAppId(builder);
        this.sessionId = Builder.getSessionId(builder);
        this.priority = Builder.getPriority(builder);
        this.params = Builder.getParams(builder);
        this.createTime = Builder.getCreateTime(builder);
    }


    /**
     * Leaves all fields at Java defaults (null strings and params, 0 for priority and both times)
     * for callers that fill them in with setters.
     */
    public EventData() {
    }


    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }


    /**
     * 把事件信息检查一下，并且判断是否有效
     */
    public boolean isValid() {
        // JSONObject.has only checks that a key is present, so a required key mapped to JSON null
        // still passes; sessionId, priority and the times are not checked at all.
        try {
            return params != null && params.has(Base64DecryptUtils.decrypt(new byte[]{}, 166)) && params.has(HexDecryptUtils.decrypt(new byte[]{}, 27)) && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(appId);
        } catch (Exception e) {
            // Any exception during the check is logged and the event counts as invalid through the
            // return below.
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 118), e);
        }
        return false;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    /**
     * Besides Builder this is the only way to set timestamp; TrackEvent never calls it, so its
     * events keep 0 here.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public String getEventName() {
        return eventName;
    }


    public String getAppId() {
        return appId;
    }


    public String getSessionId() {
        return sessionId;
    }


    public int getPriority() {
        return priority;
    }


    /**
     * Returns the stored object itself, not a copy; edits through it change this event.
     */
    public JSONObject getParams() {
        return params;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getTimestamp() {
        return timestamp;
    }


    /**
     * Shared key names for every payload built below. Each is a public static non-final field
     * computed once when the class loads, and every later build reads the current value.
     */
    public static class ParamKeys {
        public static String EVENT_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 206);
        public static String IMEI = Base64DecryptUtils.decrypt(new byte[]{}, 55);
        public static String OAID = Base64DecryptUtils.decrypt(new byte[]{}, 229);
        public static String EVENT_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 35);
        public static String GAID = Base64DecryptUtils.decrypt(new byte[]{}, 25);
        public static String INSTANCE_ID = Base64DecryptUtils.decrypt(new byte[]{}, 100);
        public static String SESSION_ID = Base64DecryptUtils.decrypt(new byte[]{}, 34);
        public static String MODEL = HexDecryptUtils.decrypt(new byte[]{}, 104);
        public static String MANUFACTURER = Base64DecryptUtils.decrypt(new byte[]{}, 141);
        public static String PLATFORM = Base64DecryptUtils.decrypt(new byte[]{}, 238);
        public static String OS_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 16);
        public static String ANDROID_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 12);
        public static String ROM_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 55);
        public static String APP_ID = Base64DecryptUtils.decrypt(new byte[]{}, 205);
        public static String APP_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 4);
        public static String APP_VERSION_CODE = HexDecryptUtils.decrypt(new byte[]{}, 216);
        public static String CHANNEL = Base64DecryptUtils.decrypt(new byte[]{}, 197);
        public static String EVENT_TIME = Base64DecryptUtils.decrypt(new byte[]{}, 227);
        public static String REGION = HexDecryptUtils.decrypt(new byte[]{}, 25);
        public static String NETWORK_TYPE = Base64DecryptUtils.decrypt(new byte[]{}, 223);
        public static String LANGUAGE = Base64DecryptUtils.decrypt(new byte[]{}, 195);
        public static String PLUGIN_ID = Base64DecryptUtils.decrypt(new byte[]{}, 25);
        public static String SDK_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 189);
        public static String ACCOUNT_ID = HexDecryptUtils.decrypt(new byte[]{}, 96);
        public static String ACCOUNT_REGION = HexDecryptUtils.decrypt(new byte[]{}, 203);
        public static String USER_TYPE = Base64DecryptUtils.decrypt(new byte[]{}, 125);
        public static String MODE = HexDecryptUtils.decrypt(new byte[]{}, 178);
        public static String USER_ID = HexDecryptUtils.decrypt(new byte[]{}, 76);
        public static String DEBUG = Base64DecryptUtils.decrypt(new byte[]{}, 105);
        public static String EXTRA_PARAMS = Base64DecryptUtils.decrypt(new byte[]{}, 253);
        public static String DEVICE_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 156);
        public static String AD_EVENT = HexDecryptUtils.decrypt(new byte[]{}, 97);
        public static String FORCE_DISABLE_NETWORK_STATUS_COLLECT = Base64DecryptUtils.decrypt(new byte[]{}, 93);
        public static String PROJECT_ID = Base64DecryptUtils.decrypt(new byte[]{}, 103);
        public static String EVENT_SOURCE = Base64DecryptUtils.decrypt(new byte[]{}, 225);
        // the monitor-URL list of an EventBundle; its key is a hidden value that is not in the code
        public static String ITEMS = null;
    }


    /**
     * Fluent holder for EventData's fields: each setter returns this so calls chain, and build()
     * reads the current values, so one Builder can produce several events, all sharing the same
     * params object.
     */
    public static class Builder {
        private long timestamp;
        private String eventName;
        private String appId;
        private String sessionId;
        private int priority;
        private JSONObject params;
        private long createTime;

        /**
         * EventData's private constructor reads the builder's state through these static
         * accessors.
         */
        public static long getTimestamp(Builder b) {
            return b.timestamp;
        }

        public static String getEventName(Builder b) {
            return b.eventName;
        }

        public static String getAppId(Builder b) {
            return b.appId;
        }

        public static String getSessionId(Builder b) {
            return b.sessionId;
        }

        public static int getPriority(Builder b) {
            return b.priority;
        }

        public static JSONObject getParams(Builder b) {
            return b.params;
        }

        public static long getCreateTime(Builder b) {
            return b.createTime;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }


        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        /**
         * Fields never set keep Java defaults: null strings and params, 0 for priority and both
         * times.
         */
        public EventData build() {
            return new EventData(this);
        }
    }


    /**
     * 制造事件的公共参数，插件id取配置中的值
     *
     * @param eventName              事件名称
     * @param configuration          配置
     * @param hook                   hook函数
     * @param extraParams            额外参数
     * @param isAdvertisingIdEnabled 是否为广告事件
     * @return 事件json
     */
    public static JSONObject buildEvent(String eventName,
                                        Configuration configuration,
                                        OneTrack.IEventHook hook,
                                        ExtraParams extraParams,
                                        boolean forceDisableNetworkStatusCollect,
                                        boolean isAdvertisingIdEnabled) throws
            JSONException {
        // Passing an empty plugin id makes putPluginId fall back to the configured plugin id.
        return buildEventWithPlugin(eventName, configuration, hook, "", extraParams,
                forceDisableNetworkStatusCollect, isAdvertisingIdEnabled);
    }

    /**
     * Identifier fields are gated by forceDisableNetworkStatusCollect, while device, app, time,
     * channel, mode and user fields are always written. The result is a new object each call;
     * nothing here is stored on an EventData instance.
     */
    public static JSONObject buildEventWithPlugin(String eventName,
                                                  Configuration configuration,
                                                  OneTrack.IEventHook hook, String pluginId,
                                                  ExtraParams extraParams,
                                                  boolean forceDisableNetworkStatusCollect,
                                                  boolean isAdvertisingIdEnabled) throws
            JSONException {
        // 制作数据
        JSONObject eventJSON = new JSONObject();
        // Every context-based helper below, for identifiers, network type and device type, takes
        // this one context.
        Context context = AppContextHolder.getContext();
        eventJSON.put(ParamKeys.EVENT_NAME, eventName);
        // When the flag is true the whole identifier block is skipped: no IMEI, OAID, GAID,
        // session, plugin, account or user type keys, though model, region, network type and the
        // rest are still written.
        if (!forceDisableNetworkStatusCollect) {
            // 国内外版本判断
            if (SystemInfo.hasSystemRegion() ? SystemInfo.isInternationalRegion() : configuration.isInternational()) {
                // 国际版
                if (hook != null && hook.isRecommendEvent(eventName)) {
                    // Reached when the device reports a system region that is international, or,
                    // with no system region, when configuration says international; GAID is then
                    // added only for events the hook marks as recommended and only if non-empty,
                    // so with no hook no GAID is sent.
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        eventJSON.put(ParamKeys.GAID, gaid);
                    }
                }
            } else {
                // 国内版
                String imei = DeviceUtil.getPrimaryDeviceId(context);
                // Domestically both ids are put unconditionally; JSONObject.put with a null value
                // removes the key, so a missing id leaves its key out of the payload.
                eventJSON.put(ParamKeys.IMEI, imei);
                // The session id written next comes from the process-wide SessionManager, not from
                // any event's sessionId field.
                eventJSON.put(ParamKeys.OAID, OaidManager.getInstance().getOaid(context));
            }

            // session
            eventJSON.put(ParamKeys.SESSION_ID, SessionManager.getInstance().getSessionId());

            // 插件ID
            putPluginId(eventJSON, configuration, pluginId);


            // 账号体系
            putAccountInfo(eventJSON, context);


            // User type closes the gated block; everything from model onward is written whatever
            // the flag says.
            eventJSON.put(ParamKeys.USER_TYPE, SystemInfo.getUserType());
        }
        eventJSON.put(ParamKeys.MODEL, DeviceUtil.getModel());
        eventJSON.put(ParamKeys.MANUFACTURER, DeviceUtil.getManufacturer());
        eventJSON.put(ParamKeys.PLATFORM, HexDecryptUtils.decrypt(new byte[]{}, 207));
        eventJSON.put(ParamKeys.OS_VERSION, SystemInfo.getOsVersion());
        eventJSON.put(ParamKeys.ANDROID_VERSION, SystemInfo.getAndroidVersion());
        eventJSON.put(ParamKeys.ROM_VERSION, SystemInfo.getRomVersion());
        eventJSON.put(ParamKeys.APP_VERSION, AppContextHolder.getAppVersion());
        // Event time is the moment of building, not an event's createTime or timestamp;
        // buildEventFromRequest uses the request's timestamp here instead.
        eventJSON.put(ParamKeys.EVENT_TIME, System.currentTimeMillis());
        eventJSON.put(ParamKeys.REGION, SystemInfo.getRegion());
        eventJSON.put(ParamKeys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        eventJSON.put(ParamKeys.LANGUAGE, SystemInfo.getLanguage());
        eventJSON.put(ParamKeys.SDK_VERSION, HexDecryptUtils.decrypt(new byte[]{}, 85));


        if (isAdvertisingIdEnabled) {
            // 广告事件使用广告appId
            eventJSON.put(ParamKeys.APP_ID, configuration.getAdEventAppId());
        } else {
            // 否则使用普通appId
            eventJSON.put(ParamKeys.APP_ID, configuration.getAppId());
        }

        // The ad flag is stored next to the app id it selected, so a payload with true carries the
        // ad-event app id and one with false the normal app id.
        eventJSON.put(ParamKeys.AD_EVENT, isAdvertisingIdEnabled);
        eventJSON.put(ParamKeys.APP_VERSION_CODE, AppContextHolder.getAppVersionCode());


        // 渠道记录
        String channel = "";
        // An empty or null configured channel falls back to a fixed default string, so the channel
        // key is always present.
        if (!TextUtils.isEmpty(configuration.getChannel())) {
            channel = configuration.getChannel();
        } else {
            channel = HexDecryptUtils.decrypt(new byte[]{}, 212);
        }
        eventJSON.put(ParamKeys.CHANNEL, channel);


        // 模式记录
        String mode = "";
        // A null mode in configuration defaults to APP, and the payload stores the mode's type
        // string rather than the enum.
        OneTrack.Mode targetMode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        mode = targetMode.getType();
        eventJSON.put(ParamKeys.MODE, mode);


        // The user id is passed through StringUtil.encode before it is stored rather than written
        // as is.
        eventJSON.put(ParamKeys.USER_ID, StringUtil.encode(AccountUtil.getUserId()));


        // The debug key is added only in debug mode; otherwise it is absent rather than false.
        if (Logger2.debugMode) {
            eventJSON.put(ParamKeys.DEBUG, true);

        }


        // extraParams must not be null, because toJson is called on it directly and the resulting
        // NullPointerException is not caught here.
        eventJSON.put(ParamKeys.EXTRA_PARAMS, extraParams.toJson());


        eventJSON.put(ParamKeys.DEVICE_TYPE, DeviceUtil.getDeviceType(context));
        // The collection flag itself is always recorded, whether it was true or false.
        eventJSON.put(ParamKeys.FORCE_DISABLE_NETWORK_STATUS_COLLECT, forceDisableNetworkStatusCollect);


        return eventJSON;
    }


    /**
     * Same layout as buildEventWithPlugin with these differences: name, event time, app id,
     * channel and account come from the request; plugin id always comes from configuration; the ad
     * flag does not change the app id; and an event-source key is added at the end.
     */
    public static JSONObject buildEventFromRequest(EventRequest request,
                                                   Configuration configuration,
                                                   OneTrack.IEventHook hook,
                                                   ExtraParams extraParams,
                                                   boolean forceDisableNetworkStatusCollect,
                                                   boolean isAdvertisingIdEnabled) throws
            JSONException {
        // 制作数据
        JSONObject eventJSON = new JSONObject();
        Context context = AppContextHolder.getContext();
        eventJSON.put(ParamKeys.EVENT_NAME, request.getEventName());
        // The same flag gates the same identifier block as in buildEventWithPlugin.
        if (!forceDisableNetworkStatusCollect) {
            // 国内外版本判断
            if (SystemInfo.hasSystemRegion() ? SystemInfo.isInternationalRegion() : configuration.isInternational()) {
                // 国际版
                if (hook != null && hook.isRecommendEvent(request.getEventName())) {
                    // Same region rule as above: GAID only for hook-recommended events, only when
                    // non-empty.
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        eventJSON.put(ParamKeys.GAID, gaid);
                    }
                }
            } else {
                // 国内版
                String imei = DeviceUtil.getPrimaryDeviceId(context);
                // As above, a null id makes put drop the key instead of storing null.
                eventJSON.put(ParamKeys.IMEI, imei);
                eventJSON.put(ParamKeys.OAID, OaidManager.getInstance().getOaid(context));
            }

            // session
            eventJSON.put(ParamKeys.SESSION_ID, SessionManager.getInstance().getSessionId());

            // 插件ID
            eventJSON.put(ParamKeys.PLUGIN_ID, configuration.getPluginId());


            // 账号体系
            if (!TextUtils.isEmpty(request.getAccountId()) && !TextUtils.isEmpty(request.getAccountRegion())) {
                // Account keys come from the request rather than AccountUtil, and both are written
                // only when neither is empty.
                eventJSON.put(ParamKeys.ACCOUNT_ID, request.getAccountId());
                eventJSON.put(ParamKeys.ACCOUNT_REGION, request.getAccountRegion());
            }


            eventJSON.put(ParamKeys.USER_TYPE, SystemInfo.getUserType());
        }

        // Here the ad flag is only recorded; the app id below is the request's whatever the flag
        // says.
        eventJSON.put(ParamKeys.AD_EVENT, isAdvertisingIdEnabled);

        eventJSON.put(ParamKeys.MODEL, DeviceUtil.getModel());
        eventJSON.put(ParamKeys.MANUFACTURER, DeviceUtil.getManufacturer());
        eventJSON.put(ParamKeys.PLATFORM, Base64DecryptUtils.decrypt(new byte[]{}, 124));
        eventJSON.put(ParamKeys.OS_VERSION, SystemInfo.getOsVersion());
        eventJSON.put(ParamKeys.ANDROID_VERSION, SystemInfo.getAndroidVersion());
        eventJSON.put(ParamKeys.ROM_VERSION, SystemInfo.getRomVersion());
        eventJSON.put(ParamKeys.APP_VERSION, AppContextHolder.getAppVersion());
        // Event time is the request's timestamp, so a request built into a payload later keeps its
        // own time.
        eventJSON.put(ParamKeys.EVENT_TIME, request.getTimestamp());
        eventJSON.put(ParamKeys.REGION, SystemInfo.getRegion());
        eventJSON.put(ParamKeys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        eventJSON.put(ParamKeys.LANGUAGE, SystemInfo.getLanguage());
        eventJSON.put(ParamKeys.SDK_VERSION, Base64DecryptUtils.decrypt(new byte[]{}, 31));
        // Unlike buildEventWithPlugin, configuration's normal and ad app ids are not consulted.
        eventJSON.put(ParamKeys.APP_ID, request.getAppId());
        eventJSON.put(ParamKeys.APP_VERSION_CODE, AppContextHolder.getAppVersionCode());
        // 渠道记录
        String channel = "";
        // Falls back to a fixed default when the request's channel is empty; configuration's
        // channel is not used.
        if (!TextUtils.isEmpty(request.getChannel())) {
            channel = request.getChannel();
        } else {
            channel = HexDecryptUtils.decrypt(new byte[]{}, 16);
        }
        eventJSON.put(ParamKeys.CHANNEL, channel);


        // 模式记录
        String mode = "";
        OneTrack.Mode targetMode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        mode = targetMode.getType();
        eventJSON.put(ParamKeys.MODE, mode);


        // The user id still comes from AccountUtil, unlike the account id above, which came from
        // the request.
        eventJSON.put(ParamKeys.USER_ID, StringUtil.encode(AccountUtil.getUserId()));


        if (Logger2.debugMode) {
            eventJSON.put(ParamKeys.DEBUG, true);

        }


        // As above, extraParams must not be null.
        eventJSON.put(ParamKeys.EXTRA_PARAMS, extraParams.toJson());


        eventJSON.put(ParamKeys.DEVICE_TYPE, DeviceUtil.getDeviceType(context));
        eventJSON.put(ParamKeys.FORCE_DISABLE_NETWORK_STATUS_COLLECT, forceDisableNetworkStatusCollect);


        // Only payloads built from a request carry an event-source key; buildEventWithPlugin never
        // sets it.
        eventJSON.put(ParamKeys.EVENT_SOURCE, Base64DecryptUtils.decrypt(new byte[]{}, 83));


        return eventJSON;
    }

    /**
     * 把账号信息放入进json中，账号id和地区都不为空时才放入
     */
    private static void putAccountInfo(JSONObject eventJSON, Context context) throws JSONException {
        // Both values are read from AccountUtil at each call; nothing is cached between events.
        String accountId = AccountUtil.getAccountId();
        String accountRegion = AccountUtil.getAccountRegion();
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(accountRegion)) {
            eventJSON.put(ParamKeys.ACCOUNT_ID, accountId);
            eventJSON.put(ParamKeys.ACCOUNT_REGION, accountRegion);
        }
    }

    /**
     * 把插件id加入进去，为空时使用配置中的插件id
     */
    private static void putPluginId(JSONObject eventJSON,
                                    Configuration configuration, String pluginId) throws
            JSONException {
        // 插件ID
        if (!TextUtils.isEmpty(pluginId)) {
            eventJSON.put(ParamKeys.PLUGIN_ID, pluginId);
        } else {
            // If configuration's plugin id is null, put removes the key, so the payload then has
            // no plugin key at all.
            eventJSON.put(ParamKeys.PLUGIN_ID, configuration.getPluginId());
        }
    }
}
