/*
 * Ends the pay screen after the real-name flow. On either outcome it removes the call entry under
 * the activity's call key, delivers the stored resultCode to the receiver with a text that differs
 * between success and failure, and then finishes the activity without a transition animation.
 * closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayResultReceiver;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 实名认证结果状态回调
 */

public class RealNameVerifyCodeListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    public final PayResultReceiver payCallback;
    public final int resultCode;

    public RealNameVerifyCodeListener(PayListActivity activity, PayResultReceiver payCallback, int resultCode) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.resultCode = resultCode;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Removal comes before delivery and finish, so the call entry is already gone when the
        // receiver sees the result.
        CallModel.remove(PayListActivity.getCallKey(this.activity));
        // A null receiver only skips delivery; the activity is still finished below.
        if (this.payCallback != null) {
            payCallback.deliverResult(resultCode, HexDecryptUtils.decrypt(new byte[]{}, 73));
        }
        this.activity.finish();
        // Passing zero for both animations suppresses the enter and exit transitions.
        this.activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        CallModel.remove(PayListActivity.getCallKey(this.activity));
        if (this.payCallback != null) {
            // This is the same resultCode as in onSuccess, so only the accompanying text tells a
            // failure apart from a success.
            payCallback.deliverResult(resultCode, HexDecryptUtils.decrypt(new byte[]{}, 172));
        }

        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }

    @Override
    public void closeProgress() {
    }

}
