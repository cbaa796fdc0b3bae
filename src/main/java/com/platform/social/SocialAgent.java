/*
 * Declares what a social sign-in and share plug-in must provide. Login and profile calls report
 * asynchronously through a SettingsCallback, while getLoginInfo and fetchUserInfo return
 * SdkSettings directly. Share, invite and customer-service calls take string maps or plain
 * arguments. The on* methods repeat Activity's lifecycle callbacks one for one, each also taking
 * the Activity it comes from.
 */
package com.platform.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.stat.SdkSettings;
import app.stat.SettingsCallback;

import java.util.HashMap;

/**
 * A social sign-in/share plug-in that com.torletor.manager.SocialAgentManager loads by class name; results come
 * back as SdkSettings through a SettingsCallback.
 */
public interface SocialAgent {
    /**
     * onReady is the Runnable handed in next to the Context.
     */
    void initialize(Context context, Runnable onReady);

    int getType();

    void login(SettingsCallback callback);

    void loginWithType(int type, SettingsCallback callback);

    void logout();

    void updateUserInfo(SettingsCallback callback);

    void updateUserInfoWithType(SettingsCallback callback, int type);

    SdkSettings getLoginInfo();

    SdkSettings fetchUserInfo();

    void setUserInfo(HashMap<String, String> info);

    void share(HashMap<String, String> params, SettingsCallback callback);

    void sendInvite(HashMap<String, String> params, SettingsCallback callback);

    /**
     * The return type is a boxed Boolean, so an implementation may return null as well as true or
     * false; unboxing a null result throws.
     */
    Boolean isInviteEnabled();

    boolean isInitialized();

    boolean isLoggedIn();

    boolean isSocialSupported();

    void launchMiniProgram(String id, String path);

    void openApp();

    void openCustomer(String corpId, String url, SettingsCallback callback);

    void askPeople(int type, String[] people, String title, String message, SettingsCallback callback);

    /**
     * Same arguments as Activity.onActivityResult, with the Activity put first.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onStart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onSaveInstanceState(Activity activity, Bundle bundle);
}
