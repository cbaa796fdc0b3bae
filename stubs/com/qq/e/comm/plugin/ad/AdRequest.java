/* Stand-in for the ad SDK's ad request (the SDK is not in this project). */
package com.qq.e.comm.plugin.ad;

import com.qq.e.comm.plugin.base.ReportContext;

public class AdRequest implements ReportContext {
    public String posId;
    public AdType adType;
    public boolean extraFlag;
    public int requestType;

    public AdRequest(String posId, AdType adType) {
        this.posId = posId;
        this.adType = adType;
    }

    public String getPlacementId() {
        return posId;
    }

    public String getPosId() {
        return posId;
    }

    public AdType getAdType() {
        return adType;
    }

    public int getAdTypeValue() {
        return adType == null ? 0 : adType.typeId;
    }

    public boolean hasExtraFlag() {
        return extraFlag;
    }

    public int getRequestType() {
        return requestType;
    }
}
