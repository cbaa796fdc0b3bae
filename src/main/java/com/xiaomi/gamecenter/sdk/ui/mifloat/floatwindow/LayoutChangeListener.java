package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** Layout and configuration changes of the screen the float window is on. */
public interface LayoutChangeListener {
    void onConfigurationChanged(Configuration newConfig);

    void onHorizontalChanged(int gravity);

    void onVerticalChanged(int gravity);
}
