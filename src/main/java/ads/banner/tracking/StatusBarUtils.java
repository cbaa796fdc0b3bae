/*
 * Looks up the platform's status_bar_height dimension and returns it in pixels, or 0 when the
 * resource id is not found.
 */
package ads.banner.tracking;

import android.content.Context;
import android.content.res.Resources;

public final class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
