package app.toast;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // a size in pixels as a text size in sp
    public static float scaleSize(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    // a width in pixels, no wider than the screen
    public static int adaptWidth(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(width, metrics.widthPixels);
    }
}
