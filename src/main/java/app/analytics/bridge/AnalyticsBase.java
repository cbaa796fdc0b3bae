/*
 * Defines the full set of game calls a tracker must accept. These cover application and activity
 * lifecycle, levels, purchases, rewards, item use, custom events, sign-in and debug or rendering
 * setup. Subclasses must implement the abstract calls. The six page, first-launch, account and
 * parameter calls have empty bodies here, so a tracker overrides only those it supports.
 */
package app.analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the trackers that com.u.dispatch.TrackerDispatcher loads by class name and hands every game call on to.
 * The calls that only some trackers take do nothing here.
 */
public abstract class AnalyticsBase {
    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    /**
     * Two overloads: a coin amount, or an item with a count and unit price; both carry the
     * trigger.
     */
    public abstract void bonus(double coin, int trigger);

    public abstract void bonus(String item, int num, double price, int trigger);

    public abstract void buy(String item, int num, double price);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String value);

    /**
     * Three event overloads: the id alone, with one string value, or with a string map; eventValue
     * adds an int to the map form.
     */
    public abstract void event(Context context, String eventId, HashMap<String, String> params);

    public abstract void eventValue(Context context, String eventId, HashMap<String, String> params, int value);

    public abstract void failLevel(String level, String detail);

    public abstract void finishLevel(String level, String detail);

    public abstract boolean init(Context context);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void pay(double money, double coin, int payType);

    /**
     * pay takes money and coin, or money plus an item with count and unit price, each with a
     * payment type.
     */
    public abstract void pay(double money, String item, int num, double price, int payType);

    public abstract void profileSignIn(String userId);

    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();

    public abstract void setDebugMode(boolean enabled);

    public abstract void setOpenGLContext(GL10 gl);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

    public abstract void use(String item, int num, double price);

    /**
     * The page calls default to no-ops, so a tracker without page tracking can leave them out.
     */
    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void setAccountId(String accountId) {
    }

    public void trackCommonParameter(Map<String, Object> params) {
    }

    public void trackCustomParameter(String param) {
    }
}
