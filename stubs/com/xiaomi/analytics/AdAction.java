/*
 * Stand-in for the Xiaomi analytics SDK (outside code): an ad action, with the ad's monitor urls.
 */
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {
    public final String event;
    public final List<String> monitorUrls = new ArrayList<>();

    public AdAction(String adId, String event) {
        this.event = event;
        if (adId != null) {
            params.put("ad_id", adId);
        }
    }

    public AdAction addAdMonitor(List<String> urls) {
        monitorUrls.addAll(urls);
        return this;
    }
}
