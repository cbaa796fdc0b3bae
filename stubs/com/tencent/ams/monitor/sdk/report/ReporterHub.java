/* Stand-in for the ad monitor SDK's reporter (that SDK is not in this project): the monitor URL for a report. */
package com.tencent.ams.monitor.sdk.report;

import android.content.Context;
import android.text.TextUtils;

public class ReporterHub {
    private static final ReporterHub INSTANCE = new ReporterHub();
    private volatile String baseUrl;

    public static ReporterHub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String buildUrl(String report) {
        if (TextUtils.isEmpty(baseUrl)) {
            return report;
        }
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + report;
    }
}
