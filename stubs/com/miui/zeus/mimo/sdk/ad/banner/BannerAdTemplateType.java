// Stand-in for the ad SDK's banner template choice (outside code): the template named by the ad, one plain layout.
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.jh.hdrqjh.mi.R;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum BannerAdTemplateType {
    TEMPLATE_1("template_1", Color.DKGRAY, false),
    TEMPLATE_2("template_2", Color.WHITE, true);

    private final String name;
    private final int fiveElementsTextColor;
    private final boolean fiveElementsShadow;

    BannerAdTemplateType(String name, int fiveElementsTextColor, boolean fiveElementsShadow) {
        this.name = name;
        this.fiveElementsTextColor = fiveElementsTextColor;
        this.fiveElementsShadow = fiveElementsShadow;
    }

    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        if (adInfo != null && TEMPLATE_2.name.equals(adInfo.getTemplateType())) {
            return TEMPLATE_2;
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        return R.layout.mimo_banner_template;
    }

    public int getFiveElementsTextColor() {
        return fiveElementsTextColor;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsShadow;
    }
}
