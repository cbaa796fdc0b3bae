/*
 * Runnable that moves the manager's message view into the manager's message container. It detaches
 * the view from any current parent first, so that addView is not handed a child that already has a
 * parent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatAnimUtils;

public class MessageViewShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiMsgManager manager;

    public MessageViewShowTask(MiMsgManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1361, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FloatAnimUtils.removeFromParent(MiMsgManager.getMsgView(manager));
        MiMsgManager.getMsgContainer(manager).addView(MiMsgManager.getMsgView(manager));
    }
}
