package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game centre SDK's device facts; the host issues no device ids (empty). */
public class SdkConstants {
    public static String imeiMd5 = "";
    public static String imeiSha1 = "";
    public static String imeiSha2 = "";
    public static String userAgent = System.getProperty("http.agent", "");
    public static String oaid = "";
    public static String networkType = "";
}
