/*
 * Builds JSON payloads for ad requests and reports and returns them encrypted as Base64 text.
 * buildSignedPayload collects app install state, mode, flags, version and the ad-type map from
 * buildAdTypeFlags. buildSignedReport collects a pair, device ids gated by a config flag, and a
 * StackLogger count. Both serialize the JSON, pass it through encryptPayload and return "" on any
 * exception. decryptPayload reverses encryptPayload with the same Base64 flags.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.deviceid.DeviceIdType;
import com.qq.e.comm.plugin.encoding.CharsetHolder;
import com.qq.e.comm.plugin.gdtnativead.NativeExpressUtils;
import com.qq.e.comm.plugin.intersitial2.Intersitial2Utils;
import com.qq.e.comm.plugin.mode.ModeSwitch;
import com.qq.e.comm.plugin.permission.PermissionChecker;
import com.qq.e.comm.plugin.report.AdEventListener;
import com.qq.e.comm.plugin.report.ReportHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBuilder {
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 145);

    public static String buildSignedPayload(String placementId) {
        String message;
        JSONObject payloadJson = new JSONObject();
        try {
            payloadJson.put(HexDecryptUtils.decrypt(new byte[]{}, 180), ApkManager.isAppInstalled(ContextHolder.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 165)));
            payloadJson.put(HexDecryptUtils.decrypt(new byte[]{}, 246), ModeSwitch.getCurrentMode());
            payloadJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 149), AdFlagUtils.computeFlagsWithUser(placementId));
            payloadJson.put(HexDecryptUtils.decrypt(new byte[]{}, 253), PkgVersionUtil.getSelfVersionName());
            payloadJson.put(HexDecryptUtils.decrypt(new byte[]{}, 202), buildAdTypeFlags(placementId));
            String payload = payloadJson.toString();
            String encryptPayload = encryptPayload(payload);
            AdLog.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 5), payload, encryptPayload);
            return encryptPayload;
        } catch (Exception e) {
            message = e.getMessage();
        }
        // Reached only after an exception, whose message is logged before returning "".
        AdLog.w(TAG, message);
        return "";
    }

    public static String buildSignedReport(Map<String, Object> map) {
        // The event is sent before any work, so it counts even builds that fail.
        ReportHelper.report(1408000, (AdEventListener) null);
        try {
            int index;
            Object value;
            // The index comes from StackLogger only when the map holds a String under that key. A
            // null map or any other value type gives 0.
            if (map != null && (value = map.get(HexDecryptUtils.decrypt(new byte[]{}, 148))) instanceof String) {
                index = StackLogger.getInstance().getIndex((String) value);
            } else {
                index = 0;
            }
            int size = StackLogger.getInstance().size();
            JSONObject payloadJson = new JSONObject();
            // Device identifiers are added only when this config value is exactly 1. A missing
            // entry defaults to off.
            boolean allowDeviceId = ContextHolder.getInstance().getConfigManager().getIntValue(Base64DecryptUtils.decrypt(new byte[]{}, 10), 0) == 1;
            Pair pair = PairUtils.getPair();
            if (pair != null) {
                payloadJson.put(HexDecryptUtils.decrypt(new byte[]{}, 182), pair.first);
                // pair.first is sent whenever a pair exists, but pair.second only when device ids
                // are allowed.
                if (allowDeviceId) {
                    payloadJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), pair.second);
                }
            }
            if (allowDeviceId) {
                payloadJson.put(HexDecryptUtils.decrypt(new byte[]{}, 152), DeviceIdType.ANDROIDID.getId(ContextHolder.getInstance().getContext()));
            }
            payloadJson.put(HexDecryptUtils.decrypt(new byte[]{}, 225), DeviceInfo.getDeviceId());
            // Sends the sum of the logger size and the index, so size 5 and index 2 give 7.
            payloadJson.put(HexDecryptUtils.decrypt(new byte[]{}, 211), size + index);
            String payload = payloadJson.toString();
            String encrypted = encryptPayload(payload);
            AdLog.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 172), payload, encrypted);
            return encrypted;
        } catch (Exception e) {
            AdLog.w(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * Marks each supported ad type id with the value 2. Splash is always included, and the other
     * types only when their checks pass.
     */
    public static JSONObject buildAdTypeFlags(String placementId) throws JSONException {
        JSONObject adTypeFlags = new JSONObject();
        adTypeFlags.put(String.valueOf(AdType.SPLASH.typeId), 2);
        if (Intersitial2Utils.isUnifiedInterstitialAd(placementId)) {
            adTypeFlags.put(String.valueOf(AdType.UNIFIED_INTERSTITIAL.typeId), 2);
        }
        if (NativeExpressUtils.isNativeExpressAd(placementId)) {
            adTypeFlags.put(String.valueOf(AdType.NATIVEEXPRESSAD.typeId), 2);
        }
        Context context = ContextHolder.getInstance().getContext();
        // Both the permission check and the single-ad check must pass. && skips the second check
        // when the first fails.
        if (PermissionChecker.checkPermission(Base64DecryptUtils.decrypt(new byte[]{}, 201), context, placementId) && AdCountHelper.isSingleAd(HexDecryptUtils.decrypt(new byte[]{}, 193), placementId)) {
            adTypeFlags.put(String.valueOf(AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.typeId), 2);
        }
        if (PermissionChecker.checkPermission(HexDecryptUtils.decrypt(new byte[]{}, 117), context, placementId) && AdCountHelper.isSingleAd(Base64DecryptUtils.decrypt(new byte[]{}, 47), placementId)) {
            adTypeFlags.put(String.valueOf(AdType.REWARDVIDEOAD.typeId), 2);
        }
        return adTypeFlags;
    }

    public static String encryptPayload(String text) throws CipherUtil.CipherOperationException {
        // Empty or null text gives "" without encrypting.
        if (TextUtils.isEmpty(text)) {
            AdLog.w(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 179));
            return "";
        }
        // Flag 10 is Base64 URL_SAFE (8) combined with NO_WRAP (2), so the output has no line
        // breaks. Matches of a pattern are then stripped.
        String encoded = Base64.encodeToString(CipherUtil.encryptWithKey(text.getBytes(CharsetHolder.CHARSET)), 10).replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 168), "");
        AdLog.d(HexDecryptUtils.decrypt(new byte[]{}, 144) + text + HexDecryptUtils.decrypt(new byte[]{}, 244) + encoded, new Object[0]);
        return encoded;
    }

    public static String decryptPayload(String text) throws CipherUtil.CipherOperationException {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Decodes with the same flag 10 used by encryptPayload. A null cipher result gives "".
        byte[] decrypted = CipherUtil.decryptWithKey(Base64.decode(text, 10));
        String result = decrypted != null ? new String(decrypted, CharsetHolder.CHARSET) : "";
        return result;
    }
}
