/* Stand-in for the ad SDK's parsed ad data (the SDK is not in this project). */
package com.qq.e.comm.plugin.model;

public class AdData {
    public int value;
    public int type;
    public String configKey;
    public AdInfo adInfo;
    public AppInfo appInfo;
    public String packageName;
    public int rating;
    public long downloadCount;
    public double price;
    public String appName;
    public String iconUrl;
    public String description;
    public long packageSize;
    public int apkStatus;

    public int getType() {
        return type;
    }

    public String getConfigKey() {
        return configKey;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public void setApkStatus(int apkStatus) {
        this.apkStatus = apkStatus;
    }
}
