// Stand-in for the ad SDK's click-event type (outside code): what a click on an area of an ad does.
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    CLICK_DISABLE,
    CLICK_NO_AUTO_DOWNLOAD,
    CLICK_AUTO_DOWNLOAD,
    DEFAULT;

    // The ad names the areas that take no click; every other area acts as the ad's default.
    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo adInfo) {
        if (area != null && adInfo != null && adInfo.isClickDisabled(area.getTag())) {
            return CLICK_DISABLE;
        }
        return DEFAULT;
    }
}
