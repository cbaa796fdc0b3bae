/*
 * Hooks the landing page's JavaScript download-start callback. After the base callee has handled
 * the call, the ad record given at construction is cloned through cloneAdInfo, stamped with the
 * current time and handed to the popup manager's pending list.
 */
package app.ad.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.popup.manager.AdPopupManager;

/**
 * 下载JS桥（app.ads.sdk.internal.core.landing.jsbridge）
 * 在下载开始时记录广告信息
 */
public class DownloadJsBridge extends LPJsCallee {

    public BaseAdInfo adInfo;

    public DownloadJsBridge(Context context, WebView webView, BaseAdInfo adInfo) {
        super(context, webView);
        this.adInfo = adInfo;
    }

    @Override
    public void downloadStart(String url) {
        super.downloadStart(url);

        // When adInfo is null the clone is null too, so no time is set, and null is still passed
        // to addPendingAd.
        BaseAdInfo pendingAdInfo = cloneAdInfo(adInfo);
        if (pendingAdInfo != null) {
            pendingAdInfo.setDownloadStartTime(System.currentTimeMillis());
        }

        AdPopupManager.getInstance().addPendingAd(pendingAdInfo);
    }

    /**
     * 克隆广告信息
     */
    public final BaseAdInfo cloneAdInfo(BaseAdInfo original) {
        if (original == null) {
            return null;
        }
        // 使用SDK自带的克隆方法
        return original.cloneByJson();
    }
}
