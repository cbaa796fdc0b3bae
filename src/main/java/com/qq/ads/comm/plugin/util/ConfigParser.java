/*
 * Reads ad display settings from the global config and from ad JSON. getColorFromConfig picks a
 * color for an ad by looking up a key in a JSON array of objects held in config, and falls back to
 * a built-in default color. parseAdInfo builds an AdInfo from one JSON object and returns null
 * when id or content is missing. isInfoValid applies that same id/content rule to an AdData.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc: 云控解析工具
 */
public class ConfigParser {

    /**
     * Starts from a default color and returns it unchanged when adItem is null, when the config
     * text is not a JSON array, or when no object holds a non-empty value for the lookup key.
     */
    public static int getColorFromConfig(AdData adItem) {
        int color = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 144));
        if (adItem != null) {
            String colorConfig = ContextHolder.getInstance().getConfig().getString(Base64DecryptUtils.decrypt(new byte[]{}, 5));
            String logTag = HexDecryptUtils.decrypt(new byte[]{}, 90) + colorConfig;
            AdLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 23), logTag);
            // When the config entry is absent or empty, a built-in JSON string is parsed instead.
            if (TextUtils.isEmpty(colorConfig)) {
                colorConfig = HexDecryptUtils.decrypt(new byte[]{}, 158);
            }
            String param;
            // Type 25 ads use one fixed lookup key; every other type uses its own getConfigKey().
            if (adItem.getType() == 25) {
                param = Base64DecryptUtils.decrypt(new byte[]{}, 34);
            } else {
                param = adItem.getConfigKey();
            }
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(colorConfig);
                // Later matching objects overwrite earlier ones, so the last non-empty match wins;
                // for example [{"k":"#FF0000"},{"k":"#00FF00"}] with key k yields green.
                for (int i = 0, n = jsonArray.length(); i < n; i++) {
                    String targetColor = jsonArray.getJSONObject(i).optString(param);
                    if (!TextUtils.isEmpty(targetColor)) {
                        color = Color.parseColor(targetColor);
                    }
                }
            } catch (Exception e) {
                // Catches JSON errors and the IllegalArgumentException that Color.parseColor
                // throws on a bad color string; any color parsed before the failure is kept.
                e.printStackTrace();
            }

        }
        return color;
    }

    /**
     * optString returns "" for absent keys, so a missing id or content and a blank one are both
     * rejected with null. The caller must pass a non-null object.
     */
    public static AdInfo parseAdInfo(JSONObject adInfo) {
        AdInfo info = new AdInfo();
        info.id = adInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 3));
        info.content = adInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 219));
        if (TextUtils.isEmpty(info.id) || TextUtils.isEmpty(info.content)) {
            info = null;
        } else {
            JSONArray urlArray = adInfo.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 198));
            // urls keeps its AdInfo default when the array is missing or empty.
            if (urlArray != null && urlArray.length() > 0) {
                info.urls = new String[urlArray.length()];
                for (int i = 0, len = urlArray.length(); i < len; i++) {
                    info.urls[i] = urlArray.optString(i);
                }
            }
            info.reportUrl = adInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 88));
            info.trackUrl = adInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 85));
            info.targetUrl = adInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 99));
            // 为空时按是否为应用类广告取默认值
            if (TextUtils.isEmpty(info.targetUrl)) {
                info.targetUrl = AdResponseParser.isAppAd(adInfo) ? Base64DecryptUtils.decrypt(new byte[]{}, 94) : HexDecryptUtils.decrypt(new byte[]{}, 66);
            }
            String logTag = HexDecryptUtils.decrypt(new byte[] {}, 232) + info.toString();
            AdLog.debug(Base64DecryptUtils.decrypt(new byte[] {}, 18), logTag);
        }
        return info;
    }

    /**
     * Uses the same acceptance rule as parseAdInfo, so an AdInfo it returned passes unless its
     * fields change later.
     */
    public static boolean isInfoValid(AdData info) {
        return info != null && info.getAdInfo() != null && !TextUtils.isEmpty(info.getAdInfo().id) && !TextUtils.isEmpty(info.getAdInfo().content);
    }

}
