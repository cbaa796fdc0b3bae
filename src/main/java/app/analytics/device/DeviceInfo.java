package app.analytics.device;

import android.text.TextUtils;

import com.reyun.tracking.utils.az;

import java.util.UUID;

import ads.banner.tracking.MmkvStore;

/**
 * The two ids an upload carries: the device id the app's config gives, and an id of this install made once.
 */
public class DeviceInfo {
    private static final String KEY_CUSTOM_ID = "analytics_custom_id";
    public static DeviceInfo deviceInfo;
    public String uniqueId = "";
    public String customId = "";

    public static synchronized DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        return deviceInfo;
    }

    public void loadDeviceInfo() {
        String id = az.hiHBtKjd();
        uniqueId = id == null ? "" : id;
        customId = MmkvStore.getString(KEY_CUSTOM_ID, "");
        if (TextUtils.isEmpty(customId)) {
            customId = UUID.randomUUID().toString();
            MmkvStore.putString(KEY_CUSTOM_ID, customId);
        }
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getCustomId() {
        return customId;
    }
}
