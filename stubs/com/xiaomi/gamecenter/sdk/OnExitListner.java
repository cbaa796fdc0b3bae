package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game centre's exit callback (the name is spelt as its callers spell it). */
public interface OnExitListner {
    void onExit(int code);
}
