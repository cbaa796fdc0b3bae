/* Stand-in for the ad SDK's report subject (the SDK is not in this project): which placement and ad a report is about. */
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.ad.AdItem;
import com.qq.e.comm.plugin.ad.AdType;

import org.json.JSONObject;

public class AdEventListener {
    public String placementId;
    public AdType adType;
    public String adId;
    public JSONObject adData;

    public static AdEventListener fromAdItem(AdItem adItem) {
        AdEventListener listener = new AdEventListener();
        if (adItem != null) {
            listener.setPlacementId(adItem.getPosId());
            listener.setAdType(adItem.getAdType());
        }
        return listener;
    }

    public AdEventListener setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public AdEventListener setAdType(AdType adType) {
        this.adType = adType;
        return this;
    }

    public AdEventListener setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdEventListener setAdData(JSONObject adData) {
        this.adData = adData;
        return this;
    }
}
