/*
 * Wraps the cashier's pay result by first counting each outcome through DataCollectFactory under
 * its own number, then passing it on to PayListActivity. Errors are split by code: 185 is counted
 * as 3082 and every other code as 3081. Success is counted as 3080. The original errCode, message
 * and success string are forwarded unchanged.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

/**
 * 收银台支付结果回调的埋点
 */

public class PayResultFallbackTrackingCallback implements PayResultCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayResultFallbackTrackingCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errCode, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode), msg}, this, changeQuickRedirect, false, 1073,
                new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Code 185 gets its own counter, separate from all other failures. For example, errCode
        // 185 records 3082 and errCode 7 records 3081, but both still reach notifyPayFailed below.
        if (errCode == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder()
                    .num(3082)
                    .eventType(Base64DecryptUtils.decrypt(new byte[]{}, 126))
                    .build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder()
                    .num(3081)
                    .eventType(HexDecryptUtils.decrypt(new byte[]{}, 119))
                    .build());
        }

        // Runs after either tracking branch, so the activity hears about the error whichever
        // counter was bumped.
        PayListActivity.notifyPayFailed(activity, errCode, msg);
    }

    @Override
    public void onSuccess(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1074,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder()
                .num(3080)
                .eventType(HexDecryptUtils.decrypt(new byte[]{}, 69))
                .build());

        // The success payload s is passed through untouched, after the 3080 event has been
        // recorded.
        PayListActivity.notifyPaySuccess(activity, s);
    }
}
