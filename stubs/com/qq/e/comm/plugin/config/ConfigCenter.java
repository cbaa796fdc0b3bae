/*
 * Stand-in for the ad SDK's config centre (the SDK and its config server are not in this project): an app's value
 * by key, read from the settings (ContextHolder's init JSON) under the app id, else at the top.
 */
package com.qq.e.comm.plugin.config;

import com.qq.e.comm.plugin.core.ContextHolder;

public class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public int getInt(String appId, String key, int def) {
        return ContextHolder.getInstance().getSettings().getInt(key, appId, def);
    }

    public int getInteger(String appId, String key, int def) {
        return getInt(appId, key, def);
    }

    public int getInt(String key, int def) {
        return ContextHolder.getInstance().getSettings().getInt(key, def);
    }
}
