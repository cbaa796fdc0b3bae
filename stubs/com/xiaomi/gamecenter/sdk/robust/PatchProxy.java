package com.xiaomi.gamecenter.sdk.robust;

/** Stand-in for the game centre's hot-patch dispatcher: with no patch installed every call runs unpatched. */
public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }
}
