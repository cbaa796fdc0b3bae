/*
 * Maps a MiUniPay result code to a PayOrder status and reports it through manager.handleResult.
 * Code 0 gives status 0 and also calls reportOrder; -18004 and -12 give status 2; -102 re-logs in
 * through LoginRetryCallback once while retryOnFailure is true; all other codes give status 1. The
 * fields are public so LoginRetryCallback can reuse them.
 */
package com.galrator;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.sdk.app.config.PayOrder;
import ads.banner.tracking.LogUtils;

public class PayProcessCallback implements OnPayProcessListener {
    private static final String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 213);
    private static final String PAYMENT_SUCCESS_MSG = Base64DecryptUtils.decrypt(new byte[]{}, 108);
    private static final String PAYMENT_FAILED_MSG = HexDecryptUtils.decrypt(new byte[]{}, 133);
    private static final String ERROR_DESC = HexDecryptUtils.decrypt(new byte[]{}, 168);
    public final GalraTorManager manager;
    public final PayOrder payOrder;
    /**
     * true when created by startPurchase and false when created by LoginRetryCallback, which
     * limits re-login to one per order.
     */
    public final boolean retryOnFailure;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    public PayProcessCallback(GalraTorManager sdkManager, PayOrder order, boolean retry, Activity act, MiBuyInfo info) {
        this.manager = sdkManager;
        this.payOrder = order;
        this.retryOnFailure = retry;
        this.activity = act;
        this.buyInfo = info;
    }

    @Override
    public void finishPayProcess(int resultCode) {
        LogUtils.logInfo(LOG_TAG, ERROR_DESC + resultCode);
        switch (resultCode) {
            case 0 :
                payOrder.setDescription(PAYMENT_SUCCESS_MSG);
                payOrder.setStatus(0);
                manager.handleResult(payOrder);
                // The order is reported as delivered only after handleResult has already been
                // given status 0.
                manager.reportOrder(payOrder.getName(), HexDecryptUtils.decrypt(new byte[]{}, 229), true);
                break;
            case -102 :
                if (retryOnFailure) {
                    manager.loginWithCallback(activity, new LoginRetryCallback(this));
                    break;
                }
                // A second -102 after signing in again fails the order.
            default :
                payOrder.setDescription(PAYMENT_FAILED_MSG);
                payOrder.setStatus(1);
                manager.handleResult(payOrder);
                break;
            // These labels are matched by value even though they follow default, so -18004 and -12
            // never reach the failure branch.
            case -18004 :
            case -12 :
                payOrder.setDescription(HexDecryptUtils.decrypt(new byte[]{}, 239));
                payOrder.setStatus(2);
                manager.handleResult(payOrder);
                break;
        }
    }
}
