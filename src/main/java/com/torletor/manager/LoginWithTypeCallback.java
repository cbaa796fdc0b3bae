/*
 * Settings callback that LoginWithTypeTask passes to an agent's typed login. On completion it
 * applies the settings' extras into a new map that is then dropped.
 */
package com.torletor.manager;

import app.stat.SdkSettings;
import app.stat.SettingsCallback;

import java.util.HashMap;

public class LoginWithTypeCallback implements SettingsCallback {
    public LoginWithTypeCallback(LoginWithTypeTask loginWithTypeTask) {
        this.task = loginWithTypeTask;
    }

    public final LoginWithTypeTask task;

    @Override
    public void onSettingsReady(SdkSettings sdkSettings) {
        sdkSettings.applyExtras(new HashMap<String, String>());
    }
}
