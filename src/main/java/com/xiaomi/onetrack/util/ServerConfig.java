package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * The pipeline's server addresses. None is in the code (they are hidden values): they stay empty until the
 * remote config names them, so requests fail and take their failure paths.
 */
public class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();
    private volatile JSONObject config = new JSONObject();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public void updateConfig(JSONObject cfg) {
        if (cfg != null) {
            config = cfg;
        }
    }

    public String getConfigUrl() {
        return config.optString("configUrl");
    }

    public String getUploadUrl() {
        return config.optString("uploadUrl");
    }

    public String getUrl() {
        return config.optString("url");
    }
}
