/*
 * Builds JSONObject payloads that describe an app package, the device hardware and build, and
 * locale, network and identifier details, taking each value from DeviceInfo, DeviceIdentifiers,
 * NetworkUtils and related helpers. Each method fills a fresh object and logs failures instead of
 * throwing them, so callers can receive a partial object. DeviceIdentifiers.hasSystemFeature
 * decides which extra fields appear in both the device payload and the extra payload.
 * collectCurrentAppInfo reuses collectAppInfo for the running app's own package.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.ad.device.DeviceInfo;
import app.core.util.AppLogger;
import app.core.util.DeviceIdentifiers;
import app.core.util.SdkGlobals;
import app.core.util.UuidGenerator;
import app.net.util.NetworkUtils;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoCollector {

    /**
     * Returns null only for a null context or an empty package name. Past that guard it always
     * returns an object, possibly missing later fields.
     */
    public static JSONObject collectAppInfo(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 211), DeviceInfo.getRegionCode());
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 176), str);
            // The version-code lookup has its own try, so a failure there still leaves the region
            // and package entries in the result.
            try {
                jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 83), DeviceInfo.getVersionCodeOf(context, str));
            } catch (Exception e) {
                AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 2), e);
            }
            return jSONObject;
        } catch (Exception e2) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 2), e2);
            return jSONObject;
        }
    }

    public static JSONObject collectDeviceInfo(Context context) {
        JSONObject jSONObject = new JSONObject();
        // The puts run in order and the first exception stops the rest, so the object holds every
        // field added before the failing one.
        try {
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 35), DeviceInfo.getScreenMinSize(context));
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 174), DeviceInfo.getScreenMaxSize(context));
            // The density is truncated, not rounded, so 2.75 becomes 2.
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), (int) DeviceInfo.getScreenDensity(context));
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), Build.MODEL);
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), Build.DEVICE);
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 72), DeviceInfo.getOsVersion(context));
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 123), DeviceInfo.getBuildIncremental());
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 20), DeviceInfo.getRomBrand());
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), DeviceIdentifiers.getSourceName());
            // Lowercasing with Locale.US keeps the value stable under locales such as Turkish,
            // where a default-locale lowercase would turn "I" into a dotless i.
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 132), Build.MANUFACTURER.toLowerCase(Locale.US));
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), DeviceIdentifiers.hasSystemFeature());
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 5));
            // Product and ROM version are added only when the flag stored just above is true.
            if (DeviceIdentifiers.hasSystemFeature()) {
                jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 63), DeviceInfo.getBuildProduct());
                jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 252), DeviceInfo.getRomVersion());
            }
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 121), e);
        }
        return jSONObject;
    }

    /**
     * The null check has to come first because getPackageName would otherwise be called on null.
     * For a non-null context the result equals collectAppInfo for its own package.
     */
    public static JSONObject collectCurrentAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        return collectAppInfo(context, context.getPackageName());
    }

    public static JSONObject collectExtraInfo(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 55), DeviceInfo.getLocale());
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 156), DeviceInfo.getLanguage2());
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 221), DeviceInfo.getCountryCode());
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 54), DeviceInfo.getBuildId());
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 193), NetworkUtils.getNetworkType(context));
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 177), NetworkUtils.getCarrierName(context));
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 39), NetworkUtils.getIpAddress(context));
            // Called afresh on each invocation rather than cached here.
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 77), UuidGenerator.randomId());
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), SdkGlobals.isReady());
            // Exactly one of two identifier sets is added: the advertising ID and tracking-limited
            // flag when the flag is true, otherwise the device, provider, SIM and vendor
            // identifiers below.
            if (DeviceIdentifiers.hasSystemFeature()) {
                jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), AdvertisingIdHelper.d().c());
                jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 91), DeviceIdentifiers.isTrackingLimited(context));
            } else {
                jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), DeviceInfo.getHashedDeviceId(context));
                jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 224), DeviceInfo.getDeviceUniqueId(context));
                jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), DeviceIdentifiers.getProviderId(context));
                jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), DeviceInfo.getAndroidId(context));
                jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 90), NetworkUtils.getSimOperator());
                jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 73), DeviceIdentifiers.getAnonymousId(context));
                jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), DeviceIdentifiers.getUniqueId(context));
                jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 243), DeviceIdentifiers.getVendorId(context));
            }
            // Added after either branch, so an exception anywhere earlier leaves the user agent
            // out.
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 118), DeviceInfo.getUserAgent());
        } catch (Exception e) {
            AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 144), HexDecryptUtils.decrypt(new byte[]{}, 35), e);
        }
        return jSONObject;
    }
}
