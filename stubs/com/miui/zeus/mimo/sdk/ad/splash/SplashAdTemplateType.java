// Stand-in for the ad SDK's splash template choice (outside code): one plain template layout.
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;

import com.jh.hdrqjh.mi.R;

public enum SplashAdTemplateType {
    TEMPLATE_DEFAULT(R.layout.mimo_splash_template);

    private final int layoutId;

    SplashAdTemplateType(int layoutId) {
        this.layoutId = layoutId;
    }

    public static SplashAdTemplateType typeOf(Activity activity) {
        return TEMPLATE_DEFAULT;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
