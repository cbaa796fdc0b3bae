/*
 * Routes floating-window callbacks to MiFloatManager's static helpers, its shared mFloatView and
 * its handler. Show, click, refresh and edge-expand events change the view's status and
 * visibility. Move events save the new coordinates through FloatPositionUtils, and delayed-hide
 * events schedule handler message 1003. Several methods drop queued handler messages 1001 and 1003
 * before acting, so messages posted earlier do not fire against the new state.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

/**
 * 浮窗事件处理器
 * 统一处理浮窗的各种事件回调，包括显示、移动、展开、点击、刷新和延迟隐藏等事件
 */
public class FloatEventHandler implements FloatEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;

    public FloatEventHandler(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A floating view that is already on screen is hidden first, so showing always starts from
        // the collapsed state.
        if (MiFloatManager.getFloatingView(manager) != null && MiFloatManager.getFloatingView(manager).isShown()) {
            // 已显示
            manager.hideFloatView();
        }
        MiFloatManager.resetFloatState(manager);
        MiFloatManager.updateFloatPosition(manager);
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        // Pending 1003 and 1001 messages are removed before restoreNormal, so a message queued
        // earlier does not act on the freshly shown view.
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        MiFloatManager.mFloatView.restoreNormal();
    }

    @Override
    public void onMove(int x, int y) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(x), Integer.valueOf(y)}, this, changeQuickRedirect, false, 1257, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 227) + x + HexDecryptUtils.decrypt(new byte[]{}, 178) + y);
        // Each move is saved as a new MiFloatPosition; for example, onMove(40, 600) stores x=40,
        // y=600 through FloatPositionUtils.
        MiFloatPosition miFloatPosition = new MiFloatPosition();
        miFloatPosition.setX(x);
        miFloatPosition.setY(y);
        FloatPositionUtils.savePosition(MiFloatManager.getContext(manager), miFloatPosition);
    }

    @Override
    public void onEdgeExpand() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.getHandler(manager).removeMessages(1001);
        // Only the LEFT_HIDE and RIGHT_HIDE statuses expand, and restoreNormal runs before the
        // expand call on either side. In any other status the method only drops pending 1001
        // messages.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.restoreNormal();
            MiFloatManager.mFloatView.expandFromLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.restoreNormal();
            MiFloatManager.mFloatView.expandFromRight();
        }
    }

    @Override
    public void onClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.clearFloatState(manager);
        // Any status other than NORMAL or DISABLE, for example LEFT_HIDE, cancels pending 1002 and
        // sends 1011 at once. NORMAL or DISABLE instead toggles the floating view: it is hidden
        // when shown and shown otherwise.
        if (MiFloatManager.mFloatView.status != MiFloatView.STATUS.NORMAL && MiFloatManager.mFloatView.status != MiFloatView.STATUS.DISABLE) {
            MiFloatManager.getHandler(manager).removeMessages(1002);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1011);
        } else {
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            if (MiFloatManager.getFloatingView(manager) != null && MiFloatManager.getFloatingView(manager).isShown()) {
                manager.hideFloatView();
            } else {
                MiFloatManager.showFloatView(manager);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 40));
        // Position is updated and state cleared before the enabled check, so both happen even when
        // the float is disabled and nothing else follows.
        MiFloatManager.updateFloatPosition(manager);
        MiFloatManager.clearFloatState(manager);
        if (MiFloatManager.isFloatEnabled(manager)) {
            if (FloatPositionUtils.isPositionValid(MiFloatManager.getContext(manager))) {
                MiFloatManager.showFloatWindow(manager);
            } else {
                // When the saved position is not valid, the view is made unclickable and disabled,
                // and its status is set to NOTHING_CAN_DO before the disabled float is shown.
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.showDisabledFloat(manager);
            }
        }
    }

    @Override
    public void onDelayHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(MiFloatManager.getFloatingView(manager) == null || !MiFloatManager.getFloatingView(manager).isShown()) {
            // Removing 1003 before sending it again restarts the 3000 ms timer, so repeated calls
            // leave a single pending message. Nothing is scheduled while the floating view is
            // shown.
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1003, 3000L);
        }
    }
}
