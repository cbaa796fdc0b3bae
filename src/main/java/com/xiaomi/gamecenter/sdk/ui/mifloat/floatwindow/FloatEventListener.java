package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the float view tells its manager. */
public interface FloatEventListener {
    void onShow();

    void onMove(int x, int y);

    void onEdgeExpand();

    void onClick();

    void onRefresh();

    void onDelayHide();
}
