/*
 * Sends report requests as HTTP GETs through HttpUtil. The URL comes from an ad response field, an
 * AdItem, or a string turned into a URL by ReporterHub. It also exposes three switch checks read
 * from the ContextHolder's URL resolver. report and isSwitchOff read the same key with different
 * defaults, 1 and 0, so when the key is absent report still sends while isSwitchOff returns true.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.model.AdItem;
import com.tencent.ams.monitor.sdk.report.ReporterHub;

import org.json.JSONObject;

/**
 * 发送上报辅助类
 */
public class ReportUtils {

    /**
     * 从返回数据中读取上报地址并发送，请求类型为1时不发送
     *
     * @param adResponseJsonObject 返回数据
     */
    public static void reportFromConfig(com.qq.e.comm.plugin.ad.AdRequest adRequest, JSONObject adResponseJsonObject) {
        if (adRequest != null && adResponseJsonObject != null) {
            if (adRequest.getRequestType() != 1) {
                // A missing field gives "", which reportUrl ignores.
                reportUrl(adResponseJsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 214)));
            }
        }
    }

    /**
     * 从广告数据中读取上报地址并发送
     */
    public static void reportFromAd(AdItem adData) {
        if (adData != null) {
            if (adData.needsReport()) {
                reportUrl(adData.getReportUrl());
            }
        }
    }

    /**
     * 发送上报地址
     */
    public static void reportUrl(String reportUrl) {
        if (!TextUtils.isEmpty(reportUrl)) {
            HttpUtil.sendGet(reportUrl, true);
        }
    }

    public static void report(String str) {
        // Default 1: only an explicit 0 from the resolver stops the report. An empty str also
        // returns early.
        if (ContextHolder.getInstance().getAdUrlResolver()
            .getInt(HexDecryptUtils.decrypt(new byte[] {}, 18), 1) == 0 || TextUtils.isEmpty(str)) {
            return;
        }
        // ReporterHub is initialized again on every call before the URL is built.
        ReporterHub.getInstance().init(ContextHolder.getInstance().getContext(),
            ContextHolder.getInstance().getAdUrlResolver()
                .getValue(Base64DecryptUtils.decrypt(new byte[] {}, 202)));
        HttpUtil.sendGet(ReporterHub.getInstance().buildUrl(str));
    }

    public static boolean isSwitchOff() {
        // Default 0: an absent key counts as off.
        return ContextHolder.getInstance().getAdUrlResolver()
            .getInt(HexDecryptUtils.decrypt(new byte[] {}, 18), 0) == 0;
    }

    public static boolean isSecondSwitchOff() {
        return ContextHolder.getInstance().getAdUrlResolver()
            .getInt(HexDecryptUtils.decrypt(new byte[] {}, 79), 0) == 0;
    }

    public static boolean isThirdSwitchOff() {
        return ContextHolder.getInstance().getAdUrlResolver()
            .getInt(HexDecryptUtils.decrypt(new byte[] {}, 2), 0) == 0;
    }
}
