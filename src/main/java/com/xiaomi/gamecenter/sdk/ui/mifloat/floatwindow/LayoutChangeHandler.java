/*
 * Reacts to configuration and gravity changes by resetting the shared float view and refreshing
 * screen metrics and the manager's position field. On a configuration change it restores the
 * stored context and, while the float is visible, queues side-specific handler messages; it relays
 * out when a layout is pending. The horizontal and vertical handlers read the old screen size from
 * FloatScreenUtils before updating it, then write width or y into manager.position. Their gravity
 * argument is only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatScreenUtils;

/**
 * 布局变化处理器
 * 处理屏幕横竖屏切换、水平垂直方向布局变化以及配置变更事件，确保浮窗在布局变化后正确显示
 */
public class LayoutChangeHandler implements LayoutChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;
    public final Context context;

    public LayoutChangeHandler(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override


    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // The manager's context is reset to the one given at construction before any visibility
        // check.
        MiFloatManager.setContext(manager, context);
        if (MiFloatManager.isFloatVisible(manager)) {
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            // sendEmptyMessage only queues 1002; the handler processes it later, not inside this
            // call.
            MiFloatManager.getHandler(manager).sendEmptyMessage(1002);
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            MiFloatManager.mFloatView.restoreNormal();
            // At most one of 1009 or 1010 is sent, depending on the side. A view on neither side
            // gets no side message.
            if (MiFloatManager.mFloatView.isLeftSide()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isRightSide()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(1010);
            }
            MiFloatManager.updateFloatPosition(manager);
        }

        // The pending-layout check runs whether or not the float is visible.
        if (MiFloatManager.hasPendingLayout(manager)) {
            MiFloatManager.relayoutFloat(manager);
        }
    }

    @Override


    public void onHorizontalChanged(int gravity) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(gravity)}, this, changeQuickRedirect, false, 1262, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 44));
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 17) + gravity);
        // Screen size is read before the landscape, orientation and screen-size update calls run,
        // so oldWidth and oldHeight hold the values from before the change.
        int oldWidth = FloatScreenUtils.getScreenWidth(context);
        int oldHeight = FloatScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 135) + oldWidth + Base64DecryptUtils.decrypt(new byte[]{}, 18) + oldHeight);
        boolean isLandscape = FloatScreenUtils.updateLandscape(context);
        boolean orientationChanged = FloatScreenUtils.updateOrientation(context);
        FloatScreenUtils.refreshScreen(context);
        // The status bar height is fetched only when the landscape or orientation update returns
        // true.
        if (isLandscape || orientationChanged) {
            FloatScreenUtils.getStatusBarHeight(context);
        }
        FloatScreenUtils.updateScreenSize(context);

        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 64) + MiFloatManager.getParentView(manager).getMeasuredHeight());
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 11) + MiFloatManager.getParentView(manager).getMeasuredWidth());
        // Width falls back to the old screen width when the parent is null or not yet measured.
        // For example, a measured width of 0 with oldWidth 1080 sets position.width to 1080.
        int width = MiFloatManager.getParentView(manager) != null ? MiFloatManager.getParentView(manager).getMeasuredWidth() : 0;
        this.manager.position.width = width > 0 ? width : oldWidth;
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 32) + this.manager.position);
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 38));


    }

    @Override
    public void onVerticalChanged(int gravity) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(gravity)}, this, changeQuickRedirect, false, 1261, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 173));
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 61) + gravity);
        int oldWidth = FloatScreenUtils.getScreenWidth(context);
        int oldHeight = FloatScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 33) + oldWidth + HexDecryptUtils.decrypt(new byte[]{}, 39) + oldHeight);
        FloatScreenUtils.updateLandscape(context);
        FloatScreenUtils.updateOrientation(context);
        // newHeight equals oldHeight, so y is oldHeight when the navigation bar is hidden and
        // oldHeight minus the status bar height otherwise. For example, 2340 and 80 give y = 2260.
        int newHeight = oldHeight;
        int statusBarHeight = FloatScreenUtils.getStatusBarHeight(context);
        if (!FloatScreenUtils.isNavBarHidden(context)) {
            this.manager.position.y = oldHeight - statusBarHeight;
        } else {
            this.manager.position.y = newHeight;
        }
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 113) + this.manager.position);
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 20));
    }

}
