package com.xiaomi.gamecenter.sdk.robust;

/** Stand-in for the game centre's hot-patch hook type; no patch is ever installed. */
public interface ChangeQuickRedirect {
}
