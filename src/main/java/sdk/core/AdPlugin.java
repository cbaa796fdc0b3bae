/*
 * Adapts the general tracker callbacks of AnalyticsBase to a smaller set of abstract hooks that a
 * concrete plugin implements. init asks the subclass whether it is enabled and stores the answer.
 * Each event, pay and activity callback then forwards to its hook only while that flag is true.
 * The remaining tracker callbacks (levels, items, bonuses, profile, debug, GL) are accepted and
 * ignored.
 */
package sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.bridge.AnalyticsBase;

/**
 * Base of the event plugins: a tracker that TrackerDispatcher can load, which hands its events, pays and
 * activity calls on to the plugin's own methods, once the plugin says it is enabled.
 */
public abstract class AdPlugin extends AnalyticsBase {
    /**
     * Written only by init. It starts false, so every forwarding method drops its call until init
     * has run and the subclass has answered true.
     */
    public boolean enabled;

    public abstract boolean isEnabled(Context context);

    public abstract void onEvent(Context context, String eventId, String label);

    public abstract void onEventTriggered(Context context, String eventId);

    public abstract void onEventWithParams(Context context, String eventId, HashMap<String, String> params);

    public abstract void onPay(double cash, double coin, int source);

    public abstract void onPayDetailed(double cash, String item, int count, double price, int source);

    public abstract void onActivityCreate(Activity activity);

    public abstract void onActivityDestroy(Activity activity);

    public abstract void onActivityResume(Activity activity);

    public abstract void onActivityPause(Activity activity);

    /**
     * Each call asks isEnabled again, so a later init can switch forwarding on or off.
     */
    @Override
    public boolean init(Context context) {
        enabled = isEnabled(context);
        return enabled;
    }

    /**
     * The three event overloads map by argument: no value goes to onEventTriggered, a string label
     * to onEvent, and a parameter map to onEventWithParams.
     */
    @Override
    public void event(Context context, String eventId) {
        if (enabled) {
            onEventTriggered(context, eventId);
        }
    }

    @Override
    public void event(Context context, String eventId, String value) {
        if (enabled) {
            onEvent(context, eventId, value);
        }
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        if (enabled) {
            onEventWithParams(context, eventId, params);
        }
    }

    /**
     * The int value is dropped. The call goes through the map overload above, which makes its own
     * enabled check and ends in onEventWithParams.
     */
    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
        event(context, eventId, params);
    }

    /**
     * The money argument arrives in the hook as cash, and payType as source. The detailed overload
     * below passes its five arguments in the same order.
     */
    @Override
    public void pay(double money, double coin, int payType) {
        if (enabled) {
            onPay(money, coin, payType);
        }
    }

    @Override
    public void pay(double money, String item, int num, double price, int payType) {
        if (enabled) {
            onPayDetailed(money, item, num, price, payType);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (enabled) {
            onActivityCreate(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (enabled) {
            onActivityDestroy(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (enabled) {
            onActivityResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (enabled) {
            onActivityPause(activity);
        }
    }

    /**
     * Everything from here down is a deliberate no-op, so a subclass needs to implement only the
     * abstract hooks.
     */
    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
    }

    @Override
    public void bonus(double coin, int trigger) {
    }

    @Override
    public void bonus(String item, int num, double price, int trigger) {
    }

    @Override
    public void buy(String item, int num, double price) {
    }

    @Override
    public void failLevel(String level, String detail) {
    }

    @Override
    public void finishLevel(String level, String detail) {
    }

    @Override
    public void profileSignIn(String userId) {
    }

    @Override
    public void profileSignIn(String provider, String userId) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void startLevel(String level) {
    }

    @Override
    public void use(String item, int num, double price) {
    }
}
