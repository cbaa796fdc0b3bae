/*
 * Handles the two buttons of the pay-limit notice. Cancel reports a failed payment with code 3106
 * to the activity carried by the callback. Confirm resumes payment only when expectedValue equals
 * a fixed string decoded at call time; otherwise onConfirm makes no call at all.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

/**
 * 支付限额提示的取消与确认回调
 */
public class PayLimitNoticeListener implements PayLimitNoticeDialog.PayLimitListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity.PayListActivityCallback activityCallback;
    public final String expectedValue;

    public PayLimitNoticeListener(PayListActivity.PayListActivityCallback activityCallback, String expectedValue) {
        this.activityCallback = activityCallback;
        this.expectedValue = expectedValue;
    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The activity comes from activityCallback; this class keeps no activity reference of its
        // own.
        PayListActivity.notifyPayFailed(activityCallback.activity, 3106, Base64DecryptUtils.decrypt(new byte[]{}, 181));
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only an exact, case-sensitive match continues the payment, and any other expectedValue
        // leaves this method without effect.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 201).equals(expectedValue)) {
            PayListActivity.continuePay(activityCallback.activity);
        }
    }
}
