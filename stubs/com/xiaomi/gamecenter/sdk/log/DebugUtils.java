package com.xiaomi.gamecenter.sdk.log;

/** Stand-in for the game centre SDK's debug switch (off in a release build). */
public class DebugUtils {
    public static boolean isDebugEnabled() {
        return false;
    }
}
