/*
 * Static holder for the application context, an activity weak reference, two handlers and an init
 * flag, shared process-wide.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

public final class AppContext {
    public static Context context;
    public static WeakReference<Activity> activityRef;
    public static String label;
    public static Handler handler;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean initialized;

    public static Context getContext() {
        // Throws instead of returning null; openUrl reads the field directly so it can fail
        // softly.
        if (context == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 246));
        }
        return context;
    }

}
