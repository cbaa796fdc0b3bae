/*
 * Process-wide holder: keeps the Application, a weak reference to the latest Activity and a few
 * flags, and forwards activity and event calls to sdk.core.SessionManager. Foreground tracking
 * works only after applicationOnCreate, whose lifecycle callbacks count started activities and
 * tell each StateListener when that count leaves or returns to zero. getSession, getConfig and
 * saveAndTrack need the Application from either application hook; before that they return null or
 * do nothing.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shell's SDK manager: holds the Application, the current Activity (learnt from the Application's activity
 * lifecycle callbacks, through sdk.core.LifecycleServiceImpl and its own started/stopped callbacks), the session
 * and config stores and the state listeners (foreground/background). The other names of it
 * (game.sdk.core.app.runtime.SdkManager, sdk.core.SdkManager, app.sdk.core.runtime.context.SdkManager,
 * app.core.ContextHolder, app.core.SdkContext, sdk.core.base.runtime.context.SdkContext,
 * app.sdk.core.ad.bootstrap.IADImpl) point here.
 */
public class SdkManager {

    /** Foreground state: no activity of the app is started / at least one is. */
    public static final int STATE_BACKGROUND = 0;
    public static final int STATE_FOREGROUND = 1;

    private static final String SESSION_PREFS = "sdk_session";
    private static final String CONFIG_PREFS = "sdk_config";
    private static final String SESSION_KEY = "key";
    private static final String SESSION_CONFIG_ID = "config_id";
    private static final String SESSION_FLAG = "flag";

    /**
     * volatile, so the double-checked lock in getSharedInstance publishes a fully built object.
     */
    private static volatile SdkManager instance;

    private Application application;
    /**
     * Weak, so holding the current Activity never keeps a finished one from being collected; it
     * starts empty, so getActivity returns null before any activity is seen.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * The copy-on-write list lets setState iterate while listeners are added from another thread.
     */
    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private int state = STATE_BACKGROUND;
    private boolean initialized;
    private boolean enabled;

    public interface StateListener {
        void onStateChanged(int state);
    }

    public static SdkManager getSharedInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public static SdkManager getInstance() {
        return getSharedInstance();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activities between start and stop: going from 0 to 1 sends foreground and
            // dropping back to 0 sends background; for example, A started, B started, A stopped
            // leaves 1 and sends nothing.
            private int startedCount;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = new WeakReference<>(activity);
                if (startedCount++ == 0) {
                    setState(STATE_FOREGROUND);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps a stop without a matching start, such as for an activity started
                // before registration, from pushing the count below zero.
                if (startedCount > 0 && --startedCount == 0) {
                    setState(STATE_BACKGROUND);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Only sets the flag and starts the session manager; a second call runs the session manager's
     * init again.
     */
    public void init() {
        initialized = true;
        sdk.core.SessionManager.getSessionManager().init();
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        sdk.core.SessionManager.getSessionManager().resumeAllSessions();
    }

    public void activityOnPause(Activity activity) {
        sdk.core.SessionManager.getSessionManager().pauseAllSessions();
    }

    public void activityOnDestroy(Activity activity) {
        sdk.core.SessionManager.getSessionManager().finishActivity(activity);
        // Clears the reference only when the destroyed activity is still the current one, so
        // destroying an older activity leaves the newer one in place.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    public void keyBehaviorEvent(String eventId, HashMap<String, String> params) {
        sdk.core.SessionManager.getSessionManager().event(eventId, params);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getActivity() {
        return currentActivity.get();
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public SharedPreferences getSession() {
        // Null until an application hook has run.
        return application == null ? null : application.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
    }

    public SharedPreferences getConfig() {
        return application == null ? null : application.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the key and config id that the event server handed out in the session. */
    public void saveAndTrack(String key, String configId, int flag) {
        // Written with apply, so the save is asynchronous; nothing is saved while the Application
        // is unset.
        SharedPreferences session = getSession();
        if (session != null) {
            session.edit().putString(SESSION_KEY, key).putString(SESSION_CONFIG_ID, configId)
                    .putInt(SESSION_FLAG, flag).apply();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isNativeEnabled() {
        return enabled;
    }

    public void addStateListener(StateListener listener) {
        // Skips null and listeners already added, so each listener is told once per change.
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    private void setState(int newState) {
        state = newState;
        // Listeners run on the calling thread, which for the lifecycle callbacks is the main
        // thread.
        for (StateListener listener : stateListeners) {
            listener.onStateChanged(newState);
        }
    }
}
