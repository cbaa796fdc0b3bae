/*
 * Turns single events into parameter maps and sends them to TrackingManager.reportEvent.
 * onEventTriggered and onEvent both reach onEventWithParams. The lifecycle and payment hooks do
 * nothing, and isEnabled always returns true.
 */
package com.obvara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sdk.core.analytics.tracking.manager.TrackingManager;
import sdk.core.AdPlugin;

import java.util.HashMap;

public class EventReporter extends AdPlugin {
    @Override
    public void onEvent(Context context, String eventId, String attrName) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // A null or empty attrName sends an empty map instead of dropping the event; otherwise
            // the event id is its own key, so onEvent(ctx, "level", "3") sends {"level": "3"}.
            if (!TextUtils.isEmpty(attrName)) {
                map.put(eventId, attrName);
            }
            onEventWithParams(context, eventId, map);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onEventWithParams(Context context, String eventId, HashMap<String, String> params) {
        TrackingManager.getInstance().reportEvent(eventId, params);
    }

    @Override
    public void onEventTriggered(Context context, String eventId) {
        // The empty attribute leads to an empty parameter map.
        onEvent(context, eventId, "");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onPay(double cash, double coin, int source) {

    }

    @Override
    public void onPayDetailed(double cash, String item, int count, double price, int source) {

    }

    @Override
    public boolean isEnabled(Context context) {
        return true;
    }
}
