package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.PayType;
import com.xiaomi.gamecenter.sdk.pay.PayResultReceiver;

/**
 * The game centre's cashier. For a purchase it asks billing and hands the outcome through the pay-result
 * callbacks; before the outcome reaches the game, an account that is not real-name verified goes through
 * verification (the verification listeners then hand the outcome on). Opened for certification, it runs
 * real-name verification only and ends with -1001.
 */
public class PayListActivity extends Activity {
    static final String EXTRA_CALL_KEY = "call_key";
    static final String EXTRA_CERTIFY = "certify";
    /** The cashier's pay method whose real-name state RealNameStateCache keeps. */
    static final String PAY_TYPE = PayType.ALIPAY.name();

    private String callKey;
    private boolean certifying;

    /** What the cashier's dialogs hold of it. */
    public static class PayListActivityCallback {
        public final PayListActivity activity;

        public PayListActivityCallback(PayListActivity activity) {
            this.activity = activity;
        }
    }

    /** Opens the cashier for a purchase, or for real-name certification only. */
    public static void open(Activity from, PayResultReceiver receiver, boolean certify) {
        Intent intent = new Intent(from, PayListActivity.class)
                .putExtra(EXTRA_CALL_KEY, CallModel.add(receiver))
                .putExtra(EXTRA_CERTIFY, certify);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callKey = getIntent().getStringExtra(EXTRA_CALL_KEY);
        certifying = getIntent().getBooleanExtra(EXTRA_CERTIFY, false);
        if (certifying) {
            MiCommplatform.getInstance().miRealNameVerify(this, new RealNameVerifyFinishListener(this));
        } else {
            continuePay(this);
        }
    }

    public static String getCallKey(PayListActivity activity) {
        return activity.callKey;
    }

    public static void continuePay(PayListActivity activity) {
        MiCommplatform.getInstance().miCashierPay(activity, new PayResultTrackingCallback(activity));
    }

    private static boolean deliversNow(PayListActivity activity) {
        boolean verified = MiCommplatform.getInstance().isRealNameVerified();
        if (activity.certifying) {
            if (verified) {
                RealNameStateCache.markVerified(PAY_TYPE);
            } else {
                RealNameStateCache.markUnverified(PAY_TYPE);
            }
            return true;
        }
        return RealNameStateCache.isVerified(verified, PAY_TYPE);
    }

    public static void notifyPayFailed(PayListActivity activity, int code, String message) {
        PayResultReceiver receiver = CallModel.get(activity.callKey);
        if (deliversNow(activity)) {
            CallModel.remove(activity.callKey);
            if (receiver != null) {
                receiver.deliverResult(code, message);
            }
            activity.finish();
        } else {
            MiCommplatform.getInstance().miRealNameVerify(activity,
                    new RealNameVerifyCodeListener(activity, receiver, code));
        }
    }

    public static void notifyPaySuccess(PayListActivity activity, String message) {
        PayResultReceiver receiver = CallModel.get(activity.callKey);
        if (deliversNow(activity)) {
            CallModel.remove(activity.callKey);
            if (receiver != null) {
                receiver.deliverMessage(message);
            }
            activity.finish();
        } else {
            MiCommplatform.getInstance().miRealNameVerify(activity,
                    new RealNameVerifyMessageListener(activity, receiver, message));
        }
    }
}
