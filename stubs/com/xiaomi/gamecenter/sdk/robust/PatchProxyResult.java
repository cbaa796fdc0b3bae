package com.xiaomi.gamecenter.sdk.robust;

/** Stand-in for the game centre's hot-patch answer. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
