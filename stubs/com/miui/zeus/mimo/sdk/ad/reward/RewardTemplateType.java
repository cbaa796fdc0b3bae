/**
 * Stand-in for the ad SDK's reward video template choice: the ad's template type string names one of these (by
 * its lower-case name); anything else is the plain template. Templates other than the plain one show the app icon.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_DEFAULT,
    TEMPLATE_6,
    TEMPLATE_6_HORIZONTAL;

    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        String name = adInfo == null ? null : adInfo.getTemplateType();
        for (RewardTemplateType type : values()) {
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
