/*
 * Registers lifecycle callbacks on the application. They keep ActivityHolder pointing at the
 * latest created, started or resumed activity, keep a list of weak references to activities, and
 * report foreground and background switches to Registry. register must be called for any of this
 * to happen. inBackground makes each switch reported once: it turns true when the current activity
 * stops while DeviceInfo.isAppForeground returns false, and false again on the next resume.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.core.util.ActivityUtils;
import app.ad.device.DeviceInfo;
import app.core.util.SdkGlobals;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ActivityTracker {
    public boolean inBackground;
    public final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return Holder.getInstance();
    }

    public ActivityTracker() {
    }

    /**
     * Removing first means an activity appears at most once and moves to the end of the list when
     * it is tracked again.
     */
    public void trackActivity(Activity activity) {
        removeActivity(activity);
        activities.add(new WeakReference<Activity>(activity));
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                ActivityHolder.getInstance().setActivity(activity);
                trackActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityHolder.getInstance().setActivity(activity);
                if (inBackground) {
                    inBackground = false;
                    Registry.getInstance().notifyBackground(false);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(final Activity activity) {
                // Stops of activities other than the current one are ignored, for example an older
                // activity that stops after a newer one has started.
                if (activity == ActivityHolder.getInstance().getActivity()) {
                    if (!DeviceInfo.isAppForeground(SdkGlobals.getApplication()) && !inBackground) {
                        inBackground = true;
                        Registry.getInstance().notifyBackground(true);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    public static class Holder {
        public static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    public void removeActivity(Activity activity) {
        // Matches are gathered and removed after the index loop rather than inside it. The null
        // added first makes removeAll also drop null entries. References whose activity
        // ActivityUtils.isActivityGone reports as gone are pruned together with the given
        // activity.
        List<WeakReference<Activity>> targets = new ArrayList<>();
        targets.add(null);
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<Activity> ref = activities.get(i);
            if (ref == null) {
                continue;
            }
            Activity tracked = ref.get();
            if (ActivityUtils.isActivityGone(tracked) || tracked == activity) {
                targets.add(ref);
            }
        }
        activities.removeAll(targets);
    }
}
