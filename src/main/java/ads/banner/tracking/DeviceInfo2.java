package ads.banner.tracking;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceInfo2 {

    // Screen size in pixels: first = width, second = height
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
