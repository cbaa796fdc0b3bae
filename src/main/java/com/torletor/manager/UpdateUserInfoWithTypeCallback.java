/*
 * Callback that UpdateUserInfoTask uses for any nonzero mode. When settings arrive, it applies
 * their extras into a new map that nothing else reads.
 */
package com.torletor.manager;

import app.stat.SdkSettings;
import app.stat.SettingsCallback;

import java.util.HashMap;

public class UpdateUserInfoWithTypeCallback implements SettingsCallback {
    public UpdateUserInfoWithTypeCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.task = updateUserInfoTask;
    }

    public final UpdateUserInfoTask task;

    @Override
    public void onSettingsReady(SdkSettings sdkSettings) {
        sdkSettings.applyExtras(new HashMap<String, String>());
    }
}
