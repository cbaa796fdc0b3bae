/*
 * Forwards a Back key press on the pay-limit notice dialog to the listener's onCancel, so leaving
 * by Back is handled like pressing cancel. The key is never consumed, because onKey returns false,
 * so the dialog's own Back handling still runs afterwards.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

/**
 * 返回键关闭支付限额提示时回调取消
 */
public class BackKeyDialogListener implements DialogInterface.OnKeyListener {

    /**
     * When a redirect is installed and PatchProxy reports the call as supported, the methods here
     * return the proxied result instead of running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    public final PayLimitNoticeDialog.PayLimitListener listener;

    public BackKeyDialogListener(PayListActivity activity, PayLimitNoticeDialog.PayLimitListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dialogInterface, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 1079, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Only the key code is checked, not the action, so onCancel can run for both the down and
        // the up event of one press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.listener.onCancel();
        }
        return false;
    }
}
