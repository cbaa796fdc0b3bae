/*
 * Runnable that asks SDKAccountUtil to refresh account data using the context of the manager's
 * parent view. It holds only the manager it was built with, and does its work when run.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.SDKAccountUtil;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 账户刷新任务
 * 以浮窗父视图的上下文刷新账户信息
 */
public class AccountRefreshTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;

    public AccountRefreshTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override


    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1263, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SDKAccountUtil.refreshAccount(MiFloatManager.getParentView(manager).getContext());
    }
}
