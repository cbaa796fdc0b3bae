package app.ad.device;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.DeviceUtil;

/** Reads one system property through the system's property class (by reflection). */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static String invokeStringMethod(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        String value = DeviceUtil.getSystemProperty(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    // like the property getter without a default: "" when the property is not set
    public static String invokeStringMethodDefault(String key) {
        return invokeStringMethod(key, "");
    }
}
