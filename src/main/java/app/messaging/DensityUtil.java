package app.messaging;

import android.content.Context;

/** Pixel and dp sizes. */
public class DensityUtil {
    /** A width in pixels as the dp width an ad view is laid out with. */
    public static int adaptWidth(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
