/* Stand-in for the ad SDK's ad model as the trackers see it (the SDK is not in this project). */
package com.qq.e.comm.plugin.model;

public class AdItem {
    public String adId;
    public String posId;
    public int adType;
    public String reportUrl;
    public String exposureUrl;
    public boolean needsReport;
    public boolean splitAd;
    public int primaryCount;
    public int secondaryCount;
    public AdData adData = new AdData();

    public String getAdId() {
        return adId;
    }

    public String getPosId() {
        return posId;
    }

    public int getAdType() {
        return adType;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getExposureUrl() {
        return exposureUrl;
    }

    public boolean needsReport() {
        return needsReport;
    }

    public boolean isSplitAd() {
        return splitAd;
    }

    public int getPrimaryCount() {
        return primaryCount;
    }

    public int getSecondaryCount() {
        return secondaryCount;
    }

    public AdData getAdData() {
        return adData;
    }
}
