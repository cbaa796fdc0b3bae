/**
 * Stand-in for the game centre's sign-in, billing and exit service (the service is not in this repository).
 * Sign-in answers with a local guest account; billing answers unpaid: -18004 (cancelled) unless a test's own
 * call to {@link #setPayAnswer(int)} says otherwise; exit answers 10001 (the player leaves).
 * Real-name verification answers not verified unless a test's own call to {@link #setRealNameVerified(boolean)}
 * says otherwise; the player has no messages unless a test queues one ({@link #queueMessage}).
 * The game centre's own parts join here: the data report starts with the SDK (onUserAgreed), sign-in shows the
 * float window and the marquee, miUniPay opens the cashier (PayListActivity), which asks billing here.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.pay.PayResultReceiver;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.utils.ReportData;
import com.xiaomi.hy.dj.PayResultCallback;

import java.util.ArrayList;
import java.util.List;

import java.util.UUID;

public class MiCommplatform {

    public static final int PAY_CANCELLED = -18004;
    public static final int EXIT_CONFIRMED = 10001;
    static final String SDK_VERSION = "1.0";

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private static int payAnswer = PAY_CANCELLED;
    private static boolean realNameVerified;
    private static final List<MiMsgEntity.MarqueeMsg> messages = new ArrayList<>();

    private MiAccountInfo guest;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** For tests only: the code that billing answers from now on. */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    /** For tests only: whether the account counts as real-name verified from now on. */
    public static void setRealNameVerified(boolean verified) {
        realNameVerified = verified;
    }

    /** For tests only: a message that the player gets at the next sign-in. */
    public static void queueMessage(MiMsgEntity.MarqueeMsg message) {
        messages.add(message);
    }

    public void onUserAgreed(Activity activity) {
        android.app.Application application = app.bootstrap.SdkManager.getSharedInstance().getApplication();
        ReportData.init(application, application.getPackageName(), SDK_VERSION, SDK_VERSION, SDK_VERSION);
        ReportData.startEvent();
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (guest == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            guest = new MiAccountInfo("guest-" + id.substring(0, 12), "guest", id);
        }
        listener.finishLoginProcess(0, guest);
        final List<MiMsgEntity.MarqueeMsg> unread = new ArrayList<>(messages);
        messages.clear();
        activity.runOnUiThread(() -> {
            MiFloatManager.getInstance().show(activity);
            for (MiMsgEntity.MarqueeMsg message : unread) {
                MiMsgManager.getInstance().show(activity, message);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        PayListActivity.open(activity, new PayResultReceiver(listener), false);
    }

    /** Opens the cashier for real-name verification only; the listener hears when it ends. */
    public void miRealNameCertify(Activity activity, OnPayProcessListener listener) {
        PayListActivity.open(activity, new PayResultReceiver(listener), true);
    }

    /** Billing, as the cashier asks it: the answer set for this run. */
    public void miCashierPay(Activity cashier, PayResultCallback callback) {
        if (payAnswer == 0) {
            callback.onSuccess("");
        } else {
            callback.onError(payAnswer, "");
        }
    }

    public boolean isRealNameVerified() {
        return realNameVerified;
    }

    public void miRealNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        listener.closeProgress();
        if (realNameVerified) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_CONFIRMED);
    }

    public void miReportOrder(MiReportOrder order) {
    }
}
