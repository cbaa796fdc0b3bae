/*
 * A process-wide holder for the most recently reported activity, reached through the nested
 * Holder's static INSTANCE. It keeps only a weak reference, so getActivity returns null before any
 * activity is set or once that activity is collected. setActivity replaces the reference only when
 * the activity differs.
 */
package app.tracking;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityHolder {
    public WeakReference<Activity> activityRef;

    public static ActivityHolder getInstance() {
        return Holder.getInstance();
    }

    public void setActivity(Activity activity) {
        Activity current = getActivity();
        if (current == null || current != activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public Activity getActivity() {
        return this.activityRef != null ? this.activityRef.get() : null;
    }

    public ActivityHolder() {
    }

    public static class Holder {
        public static final ActivityHolder INSTANCE = new ActivityHolder();

        public static ActivityHolder getInstance() {
            return INSTANCE;
        }
    }
}
