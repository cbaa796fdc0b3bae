package app.ad.device;

import android.content.Context;

import com.xiaomi.ad.common.device.d_2;

/** The vendor's device ids, read through the ad SDK's id class (com.xiaomi.ad.common.device.d_2). */
public final class IdProvider {
    private IdProvider() {
    }

    // the anonymous id: the last of the id class's methods
    public static String getId(Context context) {
        return d_2.a(context, d_2.f);
    }

    // the unique device id: the first one
    public static String getAltId(Context context) {
        return d_2.a(context, d_2.d);
    }

    // the vendor id: the third one
    public static String getThirdId(Context context) {
        return d_2.a(context, d_2.e);
    }
}
