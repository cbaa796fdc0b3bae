package com.xiaomi.gamecenter.sdk.robust;

/** Stand-in for the game centre's hot-patch answer (both field names are read by its callers). */
public class PatchProxyResult {
    public boolean isSupported;
    public boolean a;
    public Object result;
}
