/*
 * Stand-in for the ad SDK's context holder (the SDK is not in this project): the host context, and the
 * init JSON as the SDK's settings.
 */
package com.qq.e.comm.plugin.core;

import android.content.Context;
import android.content.res.Configuration;

import com.qq.ads.comm.plugin.util.UrlBuilder;
import com.qq.e.comm.plugin.manager.config.AdUrlResolver;

import org.json.JSONObject;

public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private volatile Context context;
    private volatile JSONObject initJson = new JSONObject();
    private volatile AdUrlResolver settings = new AdUrlResolver(null);
    private final DeviceConfig deviceConfig = new DeviceConfig();
    private final UrlBuilder urlBuilder = new UrlBuilder();

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context, JSONObject json) {
        this.context = context;
        this.initJson = json != null ? json : new JSONObject();
        this.settings = new AdUrlResolver(initJson);
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context == null ? null : context.getApplicationContext();
    }

    public AdUrlResolver getSettings() {
        return settings;
    }

    public AdUrlResolver getAdUrlResolver() {
        return settings;
    }

    public AdUrlResolver getConfig() {
        return settings;
    }

    public AdUrlResolver getConfigManager() {
        return settings;
    }

    public AdUrlResolver getInitParams() {
        return settings;
    }

    public UrlBuilder getUrlBuilder() {
        return urlBuilder;
    }

    public AppInfo getAppInfo() {
        return new AppInfo();
    }

    public AppInfo getAppSettings() {
        return new AppInfo();
    }

    public SdkInfo getSdkInfo() {
        return new SdkInfo();
    }

    public SdkInfo getSdkConfig() {
        return new SdkInfo();
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public DeviceConfig getDeviceInfo() {
        return deviceConfig;
    }

    /** The host app as the init JSON names it. */
    public class AppInfo {
        public String getAppId() {
            return initJson.optString("appId");
        }

        public String getMode() {
            return initJson.optString("mode");
        }

        public String getPackageName() {
            return context == null ? null : context.getPackageName();
        }
    }

    /** The SDK's version and switches from the init JSON. */
    public class SdkInfo {
        public int getVersionCode() {
            return initJson.optInt("sdkVersion", 0);
        }

        public boolean isServiceStateCheckEnabled() {
            return initJson.optBoolean("serviceStateCheck", false);
        }
    }

    /** The device facts that the SDK keeps: user agent and orientation. */
    public class DeviceConfig {
        private volatile String userAgent;

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public DeviceConfig getStatus() {
            return this;
        }

        public int getValue() {
            return context == null ? Configuration.ORIENTATION_UNDEFINED
                    : context.getResources().getConfiguration().orientation;
        }
    }
}
