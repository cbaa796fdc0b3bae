/* Stand-in for the ad SDK's loaded ad (the SDK is not in this project); the ad server fills it. */
package com.qq.e.comm.plugin.ad;

import com.qq.e.comm.plugin.model.AppInfo;

public class AdItem {
    public String appId;
    public String posId;
    public AdType adType;
    public AdLimits limits;
    public String ext;
    public Object tag;
    public int ecpm;
    public long loadTime;
    public int expireMinutes;
    public int productType;
    public int containerType;
    public boolean blocked;
    public AppInfo appInfo;

    public AdLimits getLimits() {
        return limits;
    }

    public String getPosId() {
        return posId;
    }

    public String getPlacementId() {
        return posId;
    }

    public String getAppId() {
        return appId;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getExt() {
        return ext;
    }

    public Object getTag() {
        return tag;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public boolean hasLoadTime() {
        return loadTime > 0;
    }

    public boolean isAppAd() {
        return appInfo != null;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public int getExpireMinutes() {
        return expireMinutes;
    }

    public int getProductType() {
        return productType;
    }

    public int getContainerType() {
        return containerType;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
