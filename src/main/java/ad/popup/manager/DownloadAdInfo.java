/*
 * Holds what one popup ad needs after its download starts. fromAdInfo copies the values from a
 * BaseAdInfo and its Parameters into public fields, which also have getters and setters so the
 * object can be serialised as a whole. The timing and scene settings are kept as the raw strings
 * received. Their getters parse them on every call and convert seconds to milliseconds. When a
 * string is empty, unparsable or out of range, the getter falls back to a fixed default, so
 * callers always get a usable number.
 */
package ad.popup.manager;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.core.util.AppLogger;
import app.core.util.TimeUtils;

/**
 * 弹窗广告实体，用于存储和弹窗广告相关的参数内容，并且可以系列化
 */
public class DownloadAdInfo {
    public String packageName;
    public String downloadStartActivityClassName;
    /**
     * Timestamp supplied by the caller of fromAdInfo; DownloadAdManager.saveAds sorts the stored
     * ads by it in ascending order.
     */
    public long startTime;
    public String iconUrl;
    public String deeplink;
    public String validationInfo;
    public String upId;

    /**
     * 弹窗样式
     */
    public String popStyle;

    /**
     * 弹窗广告展示时长，单位：秒，默认5s
     */
    public String popExposedTime;

    /**
     * 弹窗广告的弹窗间隔，单位：秒，默认15s
     */
    public String popExposedIntervalTime;

    /**
     * 安装包缓存时长
     */
    public String installCacheTime;

    /**
     * 弹窗触发场景，取值 0 或 1
     */
    public String popScene;

    /**
     * Identity used by DownloadAdManager.indexOf to match stored ads, so two entries with an equal
     * id count as the same ad.
     */
    public long id;

    public String brand;

    /**
     * Returns null when the source or its Parameters is null, so callers must check the result.
     * Otherwise every field is copied, and the popup settings from Parameters stay as unparsed
     * strings.
     */
    public static DownloadAdInfo fromAdInfo(BaseAdInfo info, long startTime) {
        if (info == null) {
            return null;
        }

        BaseAdInfo.Parameters parameters = info.getParameters();
        if (parameters == null) {
            return null;
        }

        DownloadAdInfo downloadAdInfo = new DownloadAdInfo();
        downloadAdInfo.setId(info.getId());
        downloadAdInfo.setPackageName(info.getPackageName());
        downloadAdInfo.setStartTime(startTime);
        downloadAdInfo.setBrand(info.getBrand());
        downloadAdInfo.setIconUrl(info.getIconUrl());
        downloadAdInfo.setDeeplink(info.getDeeplink());
        downloadAdInfo.setValidationInfo(info.getValidationInfo());
        downloadAdInfo.setUpId(info.getUpId());
        downloadAdInfo.setDownloadStartActivityClassName(info.getDownloadStartActivityClassName());

        // 弹窗样式
        downloadAdInfo.setPopStyle(parameters.popStyle);

        // 弹窗展示时长
        downloadAdInfo.setPopExposedTime(parameters.popExposedTime);

        // 弹窗间隔时间
        downloadAdInfo.setPopExposedIntervalTime(parameters.popExposedIntervalTime);

        // 本地安装包保存时间
        downloadAdInfo.setInstallCacheTime(parameters.installCacheTime);

        // 弹窗触发场景
        downloadAdInfo.setPopScene(parameters.popScene);

        return downloadAdInfo;
    }

    /**
     * 获取品牌
     */
    public String getBrand() {
        return brand;
    }

    /**
     * 获取弹窗广告展示时长
     *
     * @return 返回毫秒
     */
    public long getPopExposedTime() {
        // -1 means "not parsed yet"; a parse failure leaves it at -1, so the default below
        // applies.
        long time = -1;
        if (!TextUtils.isEmpty(popExposedTime)) {
            try {
                // Converts seconds to milliseconds: "3" becomes 3 × oneSecondMs, while "abc", "0"
                // or "-2" all end up at the 5-second default below.
                time = Long.parseLong(popExposedTime) * TimeUtils.oneSecondMs;
            } catch (Exception e) {
                AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 78), e.getMessage());
            }
        }
        // Zero and negative results are treated the same as a missing value.
        if (time <= 0) {
            time = TimeUtils.oneSecondMs * 5;
        }
        return time;
    }

    /**
     * 设置包名
     *
     * @param packageName 包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 获取开始下载时的页面类名
     *
     * @return 页面类名
     */
    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    /**
     * 获取开始时间
     *
     * @return 开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * 设置弹窗广告展示间隔时长（秒）
     *
     * @param popExposedIntervalTime 秒
     */
    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    /**
     * 设置开始下载时的页面类名
     *
     * @param downloadStartActivityClassName 页面类名
     */
    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    /**
     * 获取弹窗广告弹出样式
     *
     * @return 弹窗样式
     */
    public String getPopStyle() {
        return popStyle;
    }

    /**
     * 获取落地页
     *
     * @return 落地页
     */
    public String getDeeplink() {
        return deeplink;
    }

    /**
     * 设置 upId
     *
     * @param upId 唯一id
     */
    public void setUpId(String upId) {
        this.upId = upId;
    }

    /**
     * 获取弹窗广告的弹窗间隔，单位：毫秒
     *
     * @return 返回毫秒
     */
    public long getPopExposedIntervalTime() {
        // Uses the same parse, convert and fall-back steps as getPopExposedTime, but with a
        // 15-second default.
        long time = -1;
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            try {
                time = Long.parseLong(popExposedIntervalTime) * TimeUtils.oneSecondMs;
            } catch (Exception e) {
                AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 125), e.getMessage());
            }
        }
        if (time <= 0) {
            time = TimeUtils.oneSecondMs * 15;
        }
        return time;
    }

    /**
     * 获取id
     *
     * @return id
     */
    public long getId() {
        return id;
    }

    /**
     * 设置id
     *
     * @param id id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 获取弹窗触发场景，无效值时返回 0
     *
     * @return 0 或 1
     */
    public int getPopScene() {
        // Unlike the time getters, an empty value returns 0 at once, without parsing or logging.
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }

        int scene = -1;
        try {
            scene = Integer.parseInt(popScene);
        } catch (Exception e) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 240), e.getMessage());
        }

        // Any number outside 0..1 maps to 0, whether it parsed (e.g. "2") or failed and kept -1
        // (e.g. "x"). Callers therefore only ever see 0 or 1.
        if (scene < 0 || scene > 1) {
            scene = 0;
        }
        return scene;
    }

    /**
     * 获取 upId
     *
     * @return upId
     */
    public String getUpId() {
        return upId;
    }

    /**
     * 设置开始时间
     *
     * @param startTime 开始时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 获取安装包缓存时长
     *
     * @return 返回毫秒
     */
    public long getInstallCacheTime() {
        // Same parse-and-convert steps as the other time getters; a missing, unparsable or
        // non-positive value gives oneDayMs instead.
        long time = -1;
        if (!TextUtils.isEmpty(installCacheTime)) {
            try {
                time = Long.parseLong(installCacheTime) * TimeUtils.oneSecondMs;
            } catch (Exception e) {
                AppLogger.printError(HexDecryptUtils.decrypt(new byte[]{}, 100), e.getMessage());
            }
        }

        if (time <= 0) {
            time = TimeUtils.oneDayMs;
        }

        return time;
    }

    /**
     * 设置安装包缓存时长
     *
     * @param installCacheTime 缓存时长
     */
    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    /**
     * 获取 validationInfo
     *
     * @return validationInfo
     */
    public String getValidationInfo() {
        return validationInfo;
    }

    /**
     * 设置落地页
     *
     * @param deeplink 落地页
     */
    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    /**
     * 设置弹窗广告展示时长
     *
     * @param popExposedTime 秒
     */
    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 设置弹窗触发场景
     *
     * @param popScene 0 或 1
     */
    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    /**
     * 设置弹窗样式
     *
     * @param popStyle 弹窗样式
     */
    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    /**
     * 获取弹窗广告图标URL
     *
     * @return URL
     */
    public String getIconUrl() {
        return iconUrl;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    /**
     * 设置应用的品牌名
     *
     * @param brand 品牌
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }
}
