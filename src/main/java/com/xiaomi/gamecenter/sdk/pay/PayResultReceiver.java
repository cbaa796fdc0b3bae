package com.xiaomi.gamecenter.sdk.pay;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

/** Hands the cashier's outcome to the game's pay listener: a code, or the success message (code 0). */
public class PayResultReceiver {
    private final OnPayProcessListener listener;

    public PayResultReceiver(OnPayProcessListener listener) {
        this.listener = listener;
    }

    public void deliverResult(int code, String message) {
        listener.finishPayProcess(code);
    }

    public void deliverMessage(String message) {
        listener.finishPayProcess(0);
    }
}
