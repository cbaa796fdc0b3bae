/*
 * Reads ad JSON objects into AdData and AppInfo models and extracts landing-page URLs. Both
 * parseAdData and getLandingPageUrl test isType38Ad first and read flat fields from the nested
 * data object. If that fails they test isAppAd and read through a nested app-info object with
 * fallbacks. Anything else gets an AdData carrying only app info, or a null landing page. Every
 * lookup uses the optional JSONObject accessors, so absent fields give "", 0, NaN or the stated
 * defaults instead of throwing.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.AppInfo;

import org.json.JSONObject;

public class AdResponseParser {

    /**
     * True when the flag field equals 1 and the style is 19 or 12. Otherwise it falls back to
     * isTargetType, so styles 5 and 38 pass even without the flag. Example: flag 0 and style 5
     * gives true; flag 1 and style 7 gives false. Null input gives false.
     */
    public static boolean isAppAd(JSONObject adsJsonObject) {
        if (adsJsonObject != null) {
            boolean is_app = adsJsonObject.optInt(HexDecryptUtils.decrypt(new byte[] {}, 109)) == 1;
            int style = adsJsonObject.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 48));

            if (!is_app || !isStandardType(style)) {
                return isTargetType(style);
            }
            return true;
        }
        return false;
    }

    /**
     * Accepts 19, 12, 5 and 38, a superset of isStandardType.
     */
    public static boolean isTargetType(int style) {
        return style == 19 || style == 12 ||
                style == 5 || style == 38;
    }

    public static boolean isStandardType(int style) {
        return style == 19 || style == 12;
    }

    /**
     * adsJsonObject must be non-null, because optJSONObject is called on it directly. App info is
     * attached whenever the nested app object exists, whichever branch follows.
     */
    public static AdData parseAdData(JSONObject adsJsonObject) {
        AdData adData = new AdData();
        JSONObject data = adsJsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 242));
        if (data != null) {
            JSONObject app = data.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 124));
            if (app != null) {
                adData.setAppInfo(parseAppInfo(app));
            }
        }

        // The type-38 branch is tested first, so an ad that also passes isAppAd is still read from
        // flat fields. Absent rating defaults to 5 and absent download count to 100000.
        if (isType38Ad(adsJsonObject)
                && data != null
        ) {
            adData.setPackageName(data.optString(Base64DecryptUtils.decrypt(new byte[] {}, 191)));
            adData.setRating(data.optInt(HexDecryptUtils.decrypt(new byte[] {}, 119), 5));
            adData.setDownloadCount(data.optLong(HexDecryptUtils.decrypt(new byte[] {}, 168), 100000L));
            adData.setPrice(data.optDouble(HexDecryptUtils.decrypt(new byte[] {}, 17)));
            adData.setAppName(data.optString(HexDecryptUtils.decrypt(new byte[] {}, 249)));
            adData.setIconUrl(data.optString(HexDecryptUtils.decrypt(new byte[] {}, 164)));
            adData.setDescription(data.optString(HexDecryptUtils.decrypt(new byte[] {}, 80)));
            adData.setPackageSize(data.optLong(Base64DecryptUtils.decrypt(new byte[] {}, 181)));
            // The APK status lookup uses the package name set just above, so that setter must run
            // first.
            adData.setApkStatus(ApkManager.getInstance().getApkStatus(adData.getPackageName()));
        } else if (isAppAd(adsJsonObject)
                && data != null
        ) {
            JSONObject appinfo = data.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 103));
            if (appinfo != null) {
                JSONObject download = appinfo.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 142));
                String appid;
                // The package name comes from appinfo itself when it has no nested download
                // object, and from inside that object otherwise.
                if (download == null) {
                    appid = appinfo.optString(HexDecryptUtils.decrypt(new byte[] {}, 52));
                } else {
                    appid = appinfo.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 142))
                            .optString(Base64DecryptUtils.decrypt(new byte[] {}, 86));
                }
                adData.setPackageName(appid);
                adData.setRating(data.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 58)));
                adData.setPrice(data.optDouble(Base64DecryptUtils.decrypt(new byte[] {}, 35)));
                adData.setAppName(data.optString(Base64DecryptUtils.decrypt(new byte[] {}, 45)));
                adData.setDescription(data.optString(HexDecryptUtils.decrypt(new byte[] {}, 9)));
                adData.setPackageSize(data.optLong(Base64DecryptUtils.decrypt(new byte[] {}, 228)));
                adData.setApkStatus(ApkManager.getInstance().getApkStatus(adData.getPackageName()));
                // With an extra-info object but no inner object, only the download count is read
                // from data and the icon URL stays unset. Without extra info, both the count and
                // the icon come from data.
                JSONObject extInfo = appinfo.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 52));
                if (extInfo != null) {
                    JSONObject ext_data = extInfo.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 9));
                    if (ext_data == null) {
                        adData.setDownloadCount(data.optLong(Base64DecryptUtils.decrypt(new byte[] {}, 22)));
                        return adData;
                    }
                    adData.setDownloadCount(ext_data.optLong(HexDecryptUtils.decrypt(new byte[] {}, 28)));
                    adData.setIconUrl(ext_data.optString(HexDecryptUtils.decrypt(new byte[] {}, 208)));
                } else {
                    adData.setDownloadCount(data.optLong(HexDecryptUtils.decrypt(new byte[] {}, 10)));
                    adData.setIconUrl(data.optString(HexDecryptUtils.decrypt(new byte[] {}, 94)));
                }
            }
        }
        return adData;
    }

    /**
     * Copies six fields from the app object. Missing strings become "" and a missing size becomes
     * 0.
     */
    public static AppInfo parseAppInfo(JSONObject app) {
        AppInfo appInfo = new AppInfo();
        appInfo.setAppName(app.optString(HexDecryptUtils.decrypt(new byte[] {}, 95)));
        appInfo.setAuthorName(app.optString(Base64DecryptUtils.decrypt(new byte[] {}, 27)));
        appInfo.setFileSize(app.optLong(Base64DecryptUtils.decrypt(new byte[] {}, 87)));
        appInfo.setVersionName(app.optString(HexDecryptUtils.decrypt(new byte[] {}, 170)));
        appInfo.setPrivacyUrl(app.optString(HexDecryptUtils.decrypt(new byte[] {}, 246)));
        appInfo.setPermissionsUrl(app.optString(Base64DecryptUtils.decrypt(new byte[] {}, 74)));
        return appInfo;
    }

    /**
     * Returns null for null input, for an ad matching neither branch, or when the app-ad branch
     * lacks its nested object. An absent URL field yields "" rather than null. App ads prefer the
     * field inside the nested ticket object and fall back to a field on cData.
     */
    public static String getLandingPageUrl(JSONObject adsJsonObject) {
        String landingPage = null;
        if (adsJsonObject != null) {
            JSONObject data = adsJsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 242));
            if (isType38Ad(adsJsonObject)
                    && data != null
            ) {
                landingPage = data.optString(Base64DecryptUtils.decrypt(new byte[] {}, 118));
            } else if (isAppAd(adsJsonObject)
                    && data != null
            ) {
                JSONObject cData = data.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 96));
                if (cData == null) return null;
                JSONObject dlticket = cData.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 204));
                if (dlticket == null) {
                    landingPage = cData.optString(Base64DecryptUtils.decrypt(new byte[] {}, 186));
                }else{
                    landingPage = dlticket.optString(Base64DecryptUtils.decrypt(new byte[] {}, 210));
                }
            }
        }
        return landingPage;
    }

    public static boolean isType38Ad(JSONObject adsJsonObject) {
        // Safe on null. A missing field reads as 0 and so never equals 38.
        return adsJsonObject != null && adsJsonObject.optInt(HexDecryptUtils.decrypt(new byte[] {}, 186)) == 38;
    }
}
