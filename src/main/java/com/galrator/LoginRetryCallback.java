/*
 * Resumes a payment after PayProcessCallback re-logs in on -102. On success it relaunches the same
 * order and MiBuyInfo with retry off, so a second -102 fails the order; on error it ends the order
 * with status 1.
 */
package com.galrator;

import com.android.lib.string.decrypt.Base64DecryptUtils;

// 登录重试回调
public class LoginRetryCallback implements GalraTorManager.ResultCallback {
    private final PayProcessCallback payCallback;

    public LoginRetryCallback(PayProcessCallback cb) {
        this.payCallback = cb;
    }

    @Override
    public void onSuccess(String loginInfo) {
        payCallback.manager.launchPayment(payCallback.activity, payCallback.payOrder, payCallback.buyInfo, false);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        payCallback.payOrder.setDescription(Base64DecryptUtils.decrypt(new byte[]{}, 213));
        payCallback.payOrder.setStatus(1);
        payCallback.manager.handleResult(payCallback.payOrder);
    }
}
