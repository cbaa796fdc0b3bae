/**
 * Stand-in for the ad SDK's interstitial template choice: the ad's template type string names one of these (by
 * its lower-case name); anything else is the plain template. Templates other than the plain one show the app icon.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_DEFAULT,
    TEMPLATE_GH,
    TEMPLATE_DEFAULT_GH,
    TEMPLATE_CD,
    TEMPLATE_DEFAULT_CD,
    TEMPLATE_CD_HORIZONTAL,
    TEMPLATE_DEFAULT_CD_HORIZONTAL;

    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        String name = adInfo == null ? null : adInfo.getTemplateType();
        for (InterstitialTemplateType type : values()) {
            if (type.name().toLowerCase().equals(name)) {
                return type;
            }
        }
        return TEMPLATE_DEFAULT;
    }

    public boolean isNeedDownloadAppIconResource() {
        return this != TEMPLATE_DEFAULT;
    }
}
