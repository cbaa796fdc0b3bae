package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the game centre's pay methods. */
public enum PayType {
    ALIPAY, WXWAP
}
