package app.ads.sdk.internal.core.loader.nativead;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** A loaded native ad as the game receives it. */
public class NativeAdData {
    public BaseAdInfo adInfo;

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
