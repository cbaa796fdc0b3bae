/*
 * Runnable that attaches the shared mFloatView to the manager's parent view at a given position
 * and marks the float as shown. It first resets the view by cancelling animations and dropping
 * queued handler messages. It then records page-view events and moves the view, and finally
 * updates the manager's position and reports the show.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatAnimUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

/**
 * 浮窗显示任务
 * 把浮窗加入父视图并移动到指定位置，同时上报展示事件
 */
public class FloatShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;
    public final MiFloatPosition position;

    public FloatShowTask(MiFloatManager manager, MiFloatPosition position) {
        this.manager = manager;
        this.position = position;
    }

    @Override


    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 取消之前的动画和待处理消息
        FloatAnimUtils.cancelAnimation(MiFloatManager.mFloatView);
        // Dropping 1003, 1001 and 1012 before restoreNormal keeps earlier queued messages from
        // acting on the view once it is added again.
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        MiFloatManager.getHandler(manager).removeMessages(1012);
        MiFloatManager.mFloatView.restoreNormal();

        // 设置浮窗状态
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();

        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 185)).curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 32)).curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 130)).build());
        // A second page-view event is sent only when the parent view's context is a
        // NativeActivity.
        if (MiFloatManager.getParentView(manager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 170)).curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 179)).curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 126)).build());
        }

        // 添加到父视图
        MiFloatManager.getParentView(manager).addView(MiFloatManager.mFloatView);

        // 移动到初始位置
        MiFloatManager.mFloatView.moveTo(position.getX(), position.getY());

        // 更新位置信息
        MiFloatManager.updateFloatPosition(manager);

        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 217) + position);

        // 更新状态
        MiFloatManager.setFloatShown(manager, true);

        MiFloatDataReport.reportFloatShow();
    }
}
