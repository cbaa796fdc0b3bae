/*
 * Static entry points returning the cached identifier and enabled flag from the per-context
 * SettingsManager.
 */
package app.ouid.query;

import android.content.Context;

public class OuidFacade {

    public static String getOuid(Context context) {
        return SettingsManager.getInstance(context).getCachedValue();
    }

    public static boolean isSupported(Context context) {
        return SettingsManager.getInstance(context).isEnabled();
    }

}
