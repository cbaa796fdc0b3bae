/*
 * Passes AnalyticsBase callbacks through to the TrackingManager singleton. The event overloads
 * form a chain: id only, then id plus attribute, then id plus String map, which is copied into a
 * Map of String to Object for trackEvents. Level calls go to trackLevel with the status codes 0
 * for start, 1 for finish and -1 for fail. Application and activity lifecycle calls are forwarded.
 * Payment, bonus, profile, debug and player-level hooks are empty.
 */
package com.talmetec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sdk.core.analytics.tracking.manager.TrackingManager;
import app.analytics.bridge.AnalyticsBase;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsBridge extends AnalyticsBase {

    /**
     * A static method, so the call through this in the map overload still reaches this single
     * method.
     */
    public static void trackEvents(String event,  Map<String,Object > properties ) {

        TrackingManager.getInstance().trackEvents(event, properties);

    }

    @Override
    public void applicationAttachBaseContext(Application context) {
        // Only this application hook passes the Application on; applicationOnCreate passes
        // nothing.
        TrackingManager.getInstance().attachBaseContext(context);
    }

    @Override
    public void applicationOnCreate(Application context) {
        TrackingManager.getInstance().onApplicationCreate();
    }

    @Override
    public void bonus(double cash, int source) {

    }

    @Override
    public void bonus(String item, int count, double cash, int source) {

    }

    @Override
    public void buy(String item, int amount, double cash) {

    }

    @Override
    public void event(Context context, String eventId) {
        this.event(context, eventId, "");
    }

    @Override
    public void event(Context context, String eventId, String attrName) {
        try {
            HashMap<String, String> map = new HashMap();
            // A null or empty attribute gives an empty map; otherwise the event id is the key,
            // e.g. ("win", "boss") becomes {"win": "boss"}.
            if(!TextUtils.isEmpty(attrName)) {
                map.put(eventId, attrName);
            }

            this.event(context, eventId, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {

        try {
            Map<String ,Object> map =  new HashMap<String, Object>();
            // Copies the String values into an Object-typed map to match trackEvents; a null
            // params throws here and is only printed below.
            map.putAll(params);
            this.trackEvents(eventId, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int du) {

    }

    @Override
    public void failLevel(String level, String reason) {
        // Status -1 marks a failed level, beside 1 in finishLevel and 0 in startLevel.
        TrackingManager.getInstance().trackLevel(-1, level, reason);
    }

    @Override
    public void finishLevel(String level, String reason) {
        TrackingManager.getInstance().trackLevel(1, level, reason);
    }

    @Override
    public boolean init(Context context) {
        // Reports success whatever TrackingManager.init does, as long as it does not throw.
        TrackingManager.getInstance().init();
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {
        // onCreate and onDestroy forward no activity, while onPause and onResume pass it.
        TrackingManager.getInstance().onCreate();
    }

    @Override
    public void onDestroy(Activity activity) {
        TrackingManager.getInstance().onDestroy();
    }

    @Override
    public void onPause(Activity activity) {
        TrackingManager.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        TrackingManager.getInstance().onResume(activity);
    }

    @Override
    public void pay(double cash, double coin, int source) {

    }

    @Override
    public void pay(double cash, String item, int count, double price, int source) {

    }

    @Override
    public void profileSignIn(String uuid) {
    }

    @Override
    public void profileSignIn(String provider, String uuid) {
    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void setAccountId(String id) {
        TrackingManager.getInstance().setAccountId(id);
    }

    @Override
    public void setDebugMode(boolean de) {

    }

    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public void setPlayerLevel(int level) {

    }

    @Override
    public void startLevel(String level) {
        // A started level has no reason, so an empty string is sent.
        TrackingManager.getInstance().trackLevel(0, level, "");
    }

    @Override
    public void trackCommonParameter(Map<String, Object> map) {
        TrackingManager.getInstance().trackCommonParameter(map);
    }

    @Override
    public void trackCustomParameter(String uuid) {
        TrackingManager.getInstance().trackCustomParameter(uuid);
    }

    @Override
    public void use(String item, int amount, double price) {

    }
}
