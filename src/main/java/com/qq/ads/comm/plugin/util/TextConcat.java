/*
 * Joins a URL and a query string with a separator only when their combined length stays within a
 * limit read from settings, default 2000. Otherwise it logs, sends a report code and returns the
 * URL unchanged. The two concat methods differ only in settings key, separator, log text and
 * report code, and isValidText delegates to UrlUtil.isValid with fixed arguments.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.report.ReportHelper;

public class TextConcat {
    /**
     * 总长度不超过配置上限时用连接符拼接，超出时记录日志并上报
     *
     * @param url        url
     * @param queryParas query参数
     * @return url
     */
    public static String concatWithinLimit(String url, String queryParas) {
        int limit = 2000;
        // If either part is null or empty, settings are not read and the URL is returned as given,
        // possibly null.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(queryParas)) {
            limit = ContextHolder.getInstance()
                    .getSettings()
                    .getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 138), limit);
            // The separator is not counted: a 1500-char URL and a 500-char query pass at the 2000
            // default, while 1500 plus 600 exceeds it and triggers report 100022.
            if (url.length() + queryParas.length() <= limit) {
                url = UrlUtil.concat(url, HexDecryptUtils.decrypt(new byte[]{}, 117), queryParas);
            } else {
                AdLog.logWithTag(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 32), url, queryParas);
                ReportHelper.report(100022, null);
            }

        }
        return url;
    }

    public static boolean isValidText(String text) {

        return UrlUtil.isValid(text, Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 225));
    }

    /**
     * 总长度不超过配置上限时用连接符拼接，超出时记录日志并上报
     *
     * @param url    url
     * @param params query参数
     * @return url
     */
    public static String concatWithinLimitSecondary(String url, String params) {
        int limit = 2000;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(params)) {
            limit = ContextHolder.getInstance()
                    .getSettings()
                    .getInteger(HexDecryptUtils.decrypt(new byte[]{}, 6), limit);
            // Same length check as concatWithinLimit, reporting 100162 on overflow.
            if (url.length() + params.length() <= limit) {
                url = UrlUtil.concat(url, Base64DecryptUtils.decrypt(new byte[]{}, 253), params);
            } else {
                AdLog.logWithTag(Base64DecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 129), url, params);
                ReportHelper.report(100162, null);
            }
        }
        return url;
    }
}
