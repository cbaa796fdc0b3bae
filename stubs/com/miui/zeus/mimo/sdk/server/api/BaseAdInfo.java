// Stand-in for the ad SDK's ad model (outside code): one ad as the ad server describes it, filled by Gson from the
// response, plus the local state (cached file paths, launch Activity, click type) that the SDK's code sets on it.
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.util.List;

public class BaseAdInfo {
    private long id;
    private String upId;
    private String packageName;
    private String brand;
    private String appName;
    private String iconUrl;
    private String imgUrl;
    private String videoUrl;
    private String deeplink;
    private String validationInfo;
    private String landingPageUrl;
    private String actionUrl;
    private String floatCardData;
    private String jumpTargetType;
    private String adMark;
    private String summary;
    private String buttonName;
    private String bannerText;
    private String templateType;
    private String appDeveloper;
    private String appVersion;
    private String appPrivacy;
    private String appPermission;
    private String adPassBack;
    private String h5Template;
    private boolean useAppElements;
    private boolean appDownloadAd;
    private boolean useMsaDiskLruCache;
    private boolean aa;
    private boolean popupActivate;
    private Parameters parameters;
    private long refreshInterval;
    private Integer skipMode;
    private boolean rewardAutoSkip;
    private int circulationMaxTime;
    private JsonArray dspWeight;
    private List<String> disabledClickAreas;
    private List<String> clickMonitorUrls;
    private List<String> viewMonitorUrls;
    private List<String> playMonitorUrls;
    private List<String> stopMonitorUrls;
    private List<String> finishMonitorUrls;
    private List<String> appScreenshotUrls;
    private java.util.Map<String, String> appScreenshotsLocalPath;

    private String imgLocalPath;
    private String iconLocalPath;
    private String videoLocalPath;
    private long downloadStartTime;
    private String downloadStartActivityClassName;
    private String clickEventType;
    private transient WeakReference<Activity> launchActivity;

    public long getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getBrand() {
        return brand;
    }

    public String getAppName() {
        return appName;
    }

    public String getTemplateAppName() {
        return TextUtils.isEmpty(appName) ? brand : appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAssetImageUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoAd() {
        return !TextUtils.isEmpty(videoUrl);
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public String getJumpTargetType() {
        return jumpTargetType;
    }

    public String getAdMark() {
        return adMark;
    }

    public CharSequence getAdMarkSpannable() {
        return new SpannableString(adMark == null ? "" : adMark);
    }

    public String getSummary() {
        return summary;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public String getH5Template() {
        return h5Template;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public boolean isAppDownloadAd() {
        return appDownloadAd;
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    public boolean isAA() {
        return aa;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public int getCirculationMaxTime() {
        return circulationMaxTime;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public JSONArray getDspWeight() {
        if (dspWeight == null) {
            return null;
        }
        try {
            return new JSONArray(dspWeight.toString());
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isClickDisabled(String areaTag) {
        return disabledClickAreas != null && disabledClickAreas.contains(areaTag);
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String iconLocalPath) {
        this.iconLocalPath = iconLocalPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    // The skip button shows when forced, once the video has played skipAfterSeconds, or for a video no longer
    // than shortVideoSeconds.
    public boolean isShowSkipButton(long positionMs, long durationMs, int skipAfterSeconds, int shortVideoSeconds,
                                    boolean force) {
        return force || positionMs >= skipAfterSeconds * 1000L
                || (durationMs > 0 && durationMs <= shortVideoSeconds * 1000L);
    }

    // The interstitial video's skip button: forced, or once the video has played skipAfterSeconds.
    public boolean isShowSkipButton(long positionMs, long durationMs, long skipAfterSeconds, boolean force) {
        return force || positionMs >= skipAfterSeconds * 1000L;
    }

    // The ad's skip mode as the server gave it, else the caller's default.
    public static int getSkipMode(BaseAdInfo adInfo, int defaultMode) {
        return adInfo != null && adInfo.skipMode != null ? adInfo.skipMode : defaultMode;
    }

    public boolean rewardAutoSkip() {
        return rewardAutoSkip;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setClickEventType(ClickEventType type) {
        this.clickEventType = type == null ? null : type.name();
    }

    // The Activity the ad was shown in; a download started from it is noted under its class name.
    public void setLaunchActivity(Activity activity) {
        this.launchActivity = activity == null ? null : new WeakReference<>(activity);
        this.downloadStartActivityClassName = activity == null ? null : activity.getClass().getName();
    }

    public List<String> getAppScreenshotUrls() {
        return appScreenshotUrls == null ? new java.util.ArrayList<String>() : appScreenshotUrls;
    }

    public void setAppScreenshotsLocalPath(java.util.Map<String, String> paths) {
        this.appScreenshotsLocalPath = paths;
    }

    public BaseAdInfo cloneByJson() {
        return GsonHolder.b().fromJson(GsonHolder.b().toJson(this), getClass());
    }

    // The server's settings for the open-app popup after an install.
    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }
}
