package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/** Stand-in for the data SDK's common header of every event. */
public class HBean {
    public int sdkType;
    public String android, os, lang, region, timeZone, imeiMd5, imeiSha1, imeiSha2, ua, oaid, devAppId;
    public String sdkJarVersion, sdkServiceVersion, clientVersion, network, fuid;
    public long localTime;

    public void setSdkType(int sdkType) { this.sdkType = sdkType; }
    public void setAndroid(String android) { this.android = android; }
    public void setOs(String os) { this.os = os; }
    public void setLang(String lang) { this.lang = lang; }
    public void setRegion(String region) { this.region = region; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public void setImeiMd5(String imeiMd5) { this.imeiMd5 = imeiMd5; }
    public void setImeiSha1(String imeiSha1) { this.imeiSha1 = imeiSha1; }
    public void setImeiSha2(String imeiSha2) { this.imeiSha2 = imeiSha2; }
    public void setUa(String ua) { this.ua = ua; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public void setDevAppId(String devAppId) { this.devAppId = devAppId; }
    public void setSdkJarVersion(String v) { this.sdkJarVersion = v; }
    public void setSdkServiceVersion(String v) { this.sdkServiceVersion = v; }
    public void setClientVersion(String v) { this.clientVersion = v; }
    public void setLocalTime(long localTime) { this.localTime = localTime; }
    public void setNetwork(String network) { this.network = network; }
    public void setFuid(String fuid) { this.fuid = fuid; }
}
