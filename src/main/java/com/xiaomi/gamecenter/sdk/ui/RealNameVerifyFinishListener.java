/*
 * Closes the pay screen once real-name verification ends and reports the payment as failed with
 * code -1001, whatever the outcome. Success and failure differ only in the message passed along.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 实名认证之后的状态回调
 */

public class RealNameVerifyFinishListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public RealNameVerifyFinishListener(PayListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Finish is called before notifyPayFailed, so the notification runs while the activity is
        // already finishing; onFailure keeps the same order.
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        // Even on the success callback, the payment is still reported to PayListActivity as
        // failed.
        PayListActivity.notifyPayFailed(this.activity, -1001, HexDecryptUtils.decrypt(new byte[]{}, 10));
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // There are two codes with -1001
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        // Since the code matches onSuccess, receivers can tell the two outcomes apart only by this
        // message.
        PayListActivity.notifyPayFailed(this.activity, -1001, HexDecryptUtils.decrypt(new byte[]{}, 106));
    }

    @Override
    public void closeProgress() {
    }
}
