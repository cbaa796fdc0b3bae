/*
 * Stand-in for the tracking SDK's identity and settings holder (outside code; its member names are
 * obfuscated). Only the members the app calls. Device facts come from the platform; settings are
 * kept in the app's SharedPreferences (the debug panel writes them, the app reads them back);
 * values the SDK would get from its own server start empty.
 */
package com.reyun.tracking.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

public final class az {
    private az() {
    }

    private static Context context() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences prefs() {
        Context context = context();
        return context == null ? null : context.getSharedPreferences("reyun_tracking", Context.MODE_PRIVATE);
    }

    private static String get(String key, String def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getString(key, def);
    }

    private static void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    private static int getInt(String key, int def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getInt(key, def);
    }

    // ---- device facts ----

    @SuppressLint("HardwareIds")
    public static String gGdCBYzbyjcy() {
        Context context = context();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String XNCzXZDD() {
        return gGdCBYzbyjcy();
    }

    // a device id made once and kept
    public static String hiHBtKjd() {
        String id = get("device_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            put("device_id", id);
        }
        return id;
    }

    @SuppressLint("HardwareIds")
    public static String lMZnEg() {
        try {
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    // the CPU serial from /proc/cpuinfo
    public static String VUPexJhoDNmWDiUmOEsW() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("Serial")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    public static String yCAHzp() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    public static String NYBUFeqzHSrecO() {
        return Build.BRAND;
    }

    public static String zXFojLjrbs() {
        return Build.MANUFACTURER;
    }

    public static String guPoZAnNIwz() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    // the app's version code as text
    public static String QsLIGjUPRk() {
        try {
            Context context = context();
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
        } catch (Exception e) {
            return "";
        }
    }

    // screen width and height in pixels
    public static String lxIiVDqvDyDUzr() {
        Context context = context();
        return context == null ? "" : String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
    }

    public static String iiI11iiI() {
        Context context = context();
        return context == null ? "" : String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
    }

    // a clock for durations
    public static long tUIrJoQXrvkHFQigXQKP() {
        return SystemClock.elapsedRealtime();
    }

    // ---- values the SDK keeps (from its server), empty until set ----

    public static String lNTwLORLeescZhyxriyq() {
        return get("salt", "");
    }

    public static String JDOUOuAjujMU(String def) {
        return get("vendor_id", def);
    }

    public static String hoFsVe() {
        return get("hardware_id", "");
    }

    public static String vRIV() {
        return get("oaid", "");
    }

    public static String iiIii() {
        return get("imei", "");
    }

    public static String XWrjhGAOUL() {
        return get("tracking_app_id", "");
    }

    public static String PsrHgtwNzQeUHSdKv() {
        return get("tracking_channel", "");
    }

    public static String QllLUivsbBVW() {
        return get("sub_channel", "");
    }

    public static String nteiimb() {
        return get("campaign", "");
    }

    public static String LvydOXfpuLqWL() {
        return get("user_id", "");
    }

    public static String XMHfUMFMlqJCpZot() {
        return get("user_level", "");
    }

    public static String yGiG() {
        return get("user_group", "");
    }

    public static String UxxUfqKBIMqTlKjsy() {
        return get("user_tag", "");
    }

    // whether ads may show (0 = no)
    public static int HiLwAxRpFCPRV() {
        return getInt("ads_enabled", 1);
    }

    public static String oDXobLZxqkukU(String key, String def) {
        return get("config_" + key, def);
    }

    // ---- storage encoding ----

    public static byte[] ii1111ii(String text) {
        return Base64.decode(text == null ? "" : text, Base64.NO_WRAP);
    }

    public static String iii1IiI(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    // ---- debug-panel settings (getter, setter) ----

    public static String ktfqJsEMPTtRoeQQ() {
        return get("token", "");
    }

    public static void xsWl(String value) {
        put("token", value);
    }

    public static String hQtYTD() {
        return get("sdk_key", "");
    }

    public static void wwxrbf(String value) {
        put("sdk_key", value);
    }

    public static String iI1iIIiI() {
        return get("platform", "");
    }

    public static void iiIIIII1(String value) {
        put("platform", value);
    }

    public static String iiIiI11() {
        return get("env", "");
    }

    public static void ii11IiiI(String value) {
        put("env", value);
    }

    public static String i1ii1i11() {
        return get("app_id", "");
    }

    public static void iIiii(String value) {
        put("app_id", value);
    }

    public static String i1IIiIi() {
        return get("orientation", "");
    }

    public static void i1Iii1I1(String value) {
        put("orientation", value);
    }

    public static String iIiII1I() {
        return get("region", "");
    }

    public static void ii1Ii1(String value) {
        put("region", value);
    }

    public static String ii11iII1() {
        return get("channel_type", "");
    }

    public static void iI1iiiI(String value) {
        put("channel_type", value);
    }

    public static String RcjdFAVdjBuRidd() {
        return get("channel", "");
    }

    public static void iIIiIiII(String value) {
        put("channel", value);
    }

    public static String osqK() {
        return get("key", "");
    }

    public static void iiii(String value) {
        put("key", value);
    }

    // debug mode: 1 on
    public static int vYQRSjYLlJ() {
        return getInt("mode", 0);
    }

    public static void VNXyogzgtRnoXLofpf(int mode) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt("mode", mode).apply();
        }
    }
}
