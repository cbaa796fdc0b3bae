package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.UUID;

/**
 * Stand-in for the game centre's sign-in, billing and exit service (the service is not in this repository).
 * Sign-in answers with a local guest account; billing answers unpaid: -18004 (cancelled) unless a test's own
 * call to {@link #setPayAnswer(int)} says otherwise; exit answers 10001 (the player leaves).
 * The game centre's own sign-in and cashier screens join at miLogin and miUniPay.
 */
public class MiCommplatform {

    public static final int PAY_CANCELLED = -18004;
    public static final int EXIT_CONFIRMED = 10001;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private static int payAnswer = PAY_CANCELLED;

    private MiAccountInfo guest;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** For tests only: the code that billing answers from now on. */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (guest == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            guest = new MiAccountInfo("guest-" + id.substring(0, 12), "guest", id);
        }
        listener.finishLoginProcess(0, guest);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(payAnswer);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_CONFIRMED);
    }

    public void miReportOrder(MiReportOrder order) {
    }
}
