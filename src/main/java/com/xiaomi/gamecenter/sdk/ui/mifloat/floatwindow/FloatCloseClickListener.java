/*
 * Click listener that hides the manager's expanded floating view on any click, whichever view was
 * clicked. It keeps no state beyond the manager passed in.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 浮窗点击监听器
 * 点击后隐藏当前展开的浮窗视图
 */
public class FloatCloseClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;

    public FloatCloseClickListener(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override


    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1259, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        manager.hideFloatView();
    }

}
