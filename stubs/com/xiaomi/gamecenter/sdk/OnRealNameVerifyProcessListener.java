package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game centre's real-name verification callback. */
public interface OnRealNameVerifyProcessListener {
    void onSuccess();

    void onFailure();

    void closeProgress();
}
