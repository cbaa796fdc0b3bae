/*
 * Hands a fixed message, given at construction, to the pay result receiver once real-name
 * verification ends, then closes the screen without animation. Success and failure take the same
 * path. When the receiver is null, nothing is delivered and the activity is not finished.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.pay.PayResultReceiver;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 实名认证结果信息回调
 */

public class RealNameVerifyMessageListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    public final PayResultReceiver payCallback;
    public final String message;

    public RealNameVerifyMessageListener(PayListActivity activity, PayResultReceiver payCallback, String s) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.message = s;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1078, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Finishing sits inside the null check, unlike in RealNameVerifyCodeListener, so with no
        // receiver the activity is left running.
        if (this.payCallback != null) {
            payCallback.deliverMessage(this.message);
            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.payCallback != null) {
            // Same handling as onSuccess, so the outcome does not change the message that is
            // delivered.
            payCallback.deliverMessage(this.message);
            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void closeProgress() {

    }

}
