package com.xiaomi.hy.dj;

/** Stand-in for the game centre cashier's pay-result callback. */
public interface PayResultCallback {
    void onError(int code, String message);

    void onSuccess(String message);
}
