/*
 * Settings callback that LoginTask hands to an agent's login. When the settings arrive, it applies
 * their extras into a new map that is then dropped.
 */
package com.torletor.manager;

import app.stat.SdkSettings;
import app.stat.SettingsCallback;

import java.util.HashMap;

public class LoginCallback implements SettingsCallback {
    public LoginCallback(LoginTask loginTask) {
        this.task = loginTask;
    }

    public final LoginTask task;

    @Override
    public void onSettingsReady(SdkSettings sdkSettings) {
        sdkSettings.applyExtras(new HashMap<String, String>());
    }
}
