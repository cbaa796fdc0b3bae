/*
 * Collects device, app and screen facts for the ad code: version codes, MAC and hardware
 * identifiers, locale and country, screen sizes, user agent, and dark mode. It also installs APKs
 * and launches other apps. Several lookups memoize into static volatile fields, so later calls in
 * the process skip the work. The device id and unique id lookups first consult a lazily created
 * preference store and write newly found values into it. Most platform calls are wrapped so that
 * failures come back as null, empty, -1 or false instead of exceptions.
 */
package app.ad.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FileProvider;

import app.core.util.AppLogger;
import app.core.util.PrefsStore;
import app.core.util.StringUtils;
import app.launch.AppContext;
import app.core.util.Md5Utils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfo {
    // Memoized raw device id from getImei; null or empty means it has not been resolved yet, so
    // the next call tries again.
    public static volatile String deviceId;
    // Created lazily by getPrefStore with double-checked locking; volatile so other threads see
    // the fully built instance.
    public static volatile PrefsStore prefStore;
    // Memoized MD5 of the Wi-Fi MAC from getDeviceUniqueId; stays empty when no MAC could be read,
    // so later calls retry.
    public static volatile String uniqueId;
    // Set to an empty string in the static block so getUserAgent's emptiness check treats it as
    // not yet resolved.
    public static String userAgent;
    // Zero means not yet measured; getScreenMaxSize and getScreenMinSize fill these once and then
    // return the cached value.
    public static volatile int maxScreenSize;
    public static volatile int minScreenSize;

    static {
        userAgent = "";
    }

    public static int getVersionCode(Context context) {
        return getVersionCodeOf(context, context.getPackageName());
    }

    public static int getVersionCodeOf(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo2(context, packageName, 0);
        if (packageInfo == null) {
            return -1;
        }
        // Returns -2 when the package exists but is disabled, so callers can tell that apart from
        // -1 (not found).
        return (!packageInfo.applicationInfo.enabled) ? -2 : packageInfo.versionCode;
    }

    public static String getMacAddress2() {
        Enumeration<NetworkInterface> networkInterfaces;
        String macAddress = null;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return macAddress;
            }
        } catch (Exception e) {
            return macAddress;
        }
        // Only the interface whose name equals this decrypted value is read; other interfaces are
        // skipped.
        String interfaceName = Base64DecryptUtils.decrypt(new byte[]{}, 99);
        try {
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                // Returns from the first matching interface that has a non-empty hardware address.
                // If none matches, or the enumeration throws, the result is null.
                if (networkInterface != null && TextUtils.equals(interfaceName, networkInterface.getName())) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress != null && hardwareAddress.length > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        int length = hardwareAddress.length;
                        for (int i = 0; i < length; i++) {
                            String format = Base64DecryptUtils.decrypt(new byte[]{}, 250);
                            // Each byte is formatted with a decrypted format string. Byte.valueOf
                            // boxes it for the varargs call.
                            stringBuilder.append(String.format(format, Byte.valueOf(hardwareAddress[i])));
                        }
                        // Drop the trailing separator appended after the last byte
                        int builderLength = stringBuilder.length();
                        if (builderLength > 0) {
                            stringBuilder.deleteCharAt(builderLength - 1);
                        }
                        return stringBuilder.toString();
                    }
                }
            }
        } catch (Exception e2) {
            return macAddress;
        }
        return macAddress;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getLocale() {
        // Uses Locale.toString, so the result combines language and country with an underscore,
        // for example "en_US", not a language tag.
        return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
    }

    public static Context getAppContext(Context context) {
        // Falls back to the given context, which may be null, when no application context is
        // available.
        return (context == null || context.getApplicationContext() == null) ? context : context.getApplicationContext();
    }

    public static boolean isInstalled(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo2(context, packageName, 0);
        // Counts a package as installed only when both the package info and its applicationInfo
        // are present; lookup failures count as not installed.
        return (packageInfo == null || packageInfo.applicationInfo == null) ? false : true;
    }

    public static float getScreenDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 73), e);
            // -1.0f signals failure, since a real density is always positive.
            return -1.0f;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getRomVersion() {
        return ReflectionUtils.invokeStringMethod(HexDecryptUtils.decrypt(new byte[]{}, 211), "");
    }

    public static String getRegionCode() {
        AppLogger.debugConcat(Base64DecryptUtils.decrypt(new byte[]{}, 212), new Object[0]);
        AppLogger.debugConcat(HexDecryptUtils.decrypt(new byte[]{}, 228), new Object[0]);
        // Returns one of two decrypted constants: the first if either reflective lookup gives a
        // non-null value, otherwise the second.
        return (ReflectionUtils.invokeStringMethodDefault(HexDecryptUtils.decrypt(new byte[]{}, 119)) != null || ReflectionUtils.invokeStringMethodDefault(Base64DecryptUtils.decrypt(new byte[]{}, 86)) != null) ? Base64DecryptUtils.decrypt(new byte[]{}, 36) : Base64DecryptUtils.decrypt(new byte[]{}, 80);
    }

    public static boolean isAppForeground(Application application) {
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 240));
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo != null) {
                    String processName = runningAppProcessInfo.processName;
                    // Matches only the process named exactly like the package, and only at
                    // IMPORTANCE_FOREGROUND. Visible or service importance does not count.
                    if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, application.getPackageName()) && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String getDeviceUniqueId(Context context) {
        if (TextUtils.isEmpty(uniqueId)) {
            // Checks the preference store before falling back to the MAC address, so a stored id
            // wins over recomputing.
            uniqueId = getPrefStore().getString(HexDecryptUtils.decrypt(new byte[]{}, 106), null);
            if (TextUtils.isEmpty(uniqueId)) {
                String wifiMacAddress = getWifiMacAddress(context);
                if (!TextUtils.isEmpty(wifiMacAddress)) {
                    // The id is the MD5 of the MAC text, so the same MAC always gives the same id.
                    uniqueId = Md5Utils.md5String(wifiMacAddress);
                    getPrefStore().putString(HexDecryptUtils.decrypt(new byte[]{}, 201), uniqueId);
                }
            }
        }
        AppLogger.printInfo(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 119) + uniqueId);
        return uniqueId;
    }

    public static String getRomBrand() {
        return ReflectionUtils.invokeStringMethod(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 41));
    }

    public static PackageInfo getPackageInfo2(Context context, String packageName, int flags) {
        try {
            // Any failure, including PackageManager.NameNotFoundException, comes back as null;
            // callers read null as missing.
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getBuildProduct() {
        return ReflectionUtils.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 39), "");
    }

    public static String getCountryCode() {
        // Three sources are tried in order: a reflective string lookup, a reflective list lookup
        // on API 24+, then Locale.getDefault().getCountry().
        String country = ReflectionUtils.invokeStringMethod(HexDecryptUtils.decrypt(new byte[]{}, 189), "");
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        // Reflective lookup on API 24 and above; any failure returns the value read so far
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class<?> cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 206));
                // The reflective chain calls a no-argument static method for a list object, then a
                // size method whose result must be a positive Integer. It then takes element 0 and
                // calls a string-returning method on that element.
                Object localeList = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 211)).invoke(null);
                Object count = localeList.getClass().getMethod(HexDecryptUtils.decrypt(new byte[]{}, 39)).invoke(localeList);
                if (count instanceof Integer && ((Integer) count).intValue() > 0) {
                    Object firstLocale = localeList.getClass().getMethod(HexDecryptUtils.decrypt(new byte[]{}, 120), int.class).invoke(localeList, 0);
                    Object result = firstLocale.getClass().getMethod(HexDecryptUtils.decrypt(new byte[]{}, 220)).invoke(firstLocale);
                    if (result instanceof String) {
                        country = (String) result;
                    }
                }
            } catch (Exception e) {
                return country;
            }
        }
        try {
            if (TextUtils.isEmpty(country)) {
                // Reached only when the earlier sources gave an empty result; exceptions here are
                // ignored and the current value is returned.
                country = Locale.getDefault().getCountry();
            }
        } catch (Exception e) {
        }
        return country;
    }

    public static boolean hasSelfPermission(Context context) {
        boolean granted = true;
        boolean grantedOnP = false;
        // Above API 28 the result is always false, so getImei never queries the telephony service
        // there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return false;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            String invokeStringMethodDefault = ReflectionUtils.invokeStringMethodDefault(Base64DecryptUtils.decrypt(new byte[]{}, 182));
            // On API 28, if a reflected system value equals a decrypted constant, the check uses
            // one decrypted permission and returns right away. Otherwise the general check below
            // applies.
            if (HexDecryptUtils.decrypt(new byte[]{}, 244).equals(invokeStringMethodDefault)) {
                // checkPermission returns 0 (PERMISSION_GRANTED) when the current process and uid
                // hold the permission.
                if (context.checkPermission(HexDecryptUtils.decrypt(new byte[]{}, 231), android.os.Process.myPid(), android.os.Process.myUid()) == 0) {
                    grantedOnP = true;
                }
                return grantedOnP;
            }
        }
        if (context.checkPermission(Base64DecryptUtils.decrypt(new byte[]{}, 35), android.os.Process.myPid(), android.os.Process.myUid()) != 0) {
            granted = false;
        }
        return granted;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input; for
        // example density 2.75 and 10 dp give 27.5 + 0.5 = 28.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    public static PrefsStore getPrefStore() {
        if (prefStore == null) {
            synchronized (DeviceInfo.class) {
                if (prefStore == null) {
                    // The store name is a decrypted constant; the outer null check avoids taking
                    // the lock once the store exists.
                    prefStore = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{}, 203));
                }
            }
        }
        return prefStore;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getLanguage2() {
        String language = ReflectionUtils.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 88), "");
        // An empty reflective result falls back to the default locale's language code.
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    public static String getUserAgent() {
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        }
        if (Looper.myLooper() == null) {
            // Gives the calling thread a Looper when it has none, before the WebView-based lookups
            // below run on it.
            Looper.prepare();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Exceptions are swallowed, so the result can still be empty and the lookup is
                // retried on the next call.
                userAgent = WebSettings.getDefaultUserAgent(AppContext.getContext());
            } else {
                userAgent = new WebView(AppContext.getContext()).getSettings().getUserAgentString();
            }
        } catch (Exception e) {
        }
        return userAgent;
    }

    public static void installApk(Context context, String apkPath) {
        try {
            AppLogger.printDebug(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 189));
            Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 46));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 268435457 is FLAG_ACTIVITY_NEW_TASK (0x10000000) plus
                // FLAG_GRANT_READ_URI_PERMISSION (0x1). The installer gets read access to the
                // content URI and can start from a non-activity context.
                intent.setFlags(268435457);
                try {
                    // The provider authority is the package name plus a decrypted suffix. If
                    // building the URI fails, the error is logged and no install activity is
                    // started.
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 79), new File(apkPath)), Base64DecryptUtils.decrypt(new byte[]{}, 229));
                } catch (Exception e) {
                    AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 228), e);
                    return;
                }
            } else {
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), Base64DecryptUtils.decrypt(new byte[]{}, 141));
                // Below API 24 a plain file URI is used, so only FLAG_ACTIVITY_NEW_TASK
                // (0x10000000) is set.
                intent.setFlags(268435456);
            }
            context.startActivity(intent);
        } catch (Exception e2) {
            AppLogger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 227), e2);
        }
    }

    public static String getWifiMacAddress(Context context) {
        String macAddress = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below API 23 the MAC comes from the Wi-Fi connection info. From API 23 on it
                // comes from the network interface scan in getMacAddress2.
                macAddress = ((WifiManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 7))).getConnectionInfo().getMacAddress();
            } else {
                macAddress = getMacAddress2();
            }
        } catch (Exception e) {
        }
        return macAddress;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static int getScreenMinSize(Context context) {
        if (minScreenSize == 0) {
            int min;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 72))).getDefaultDisplay().getRealMetrics(displayMetrics);
                // getRealMetrics measures the full display, so the result does not change with
                // orientation; a 1080 by 2340 panel gives 1080 here and 2340 from
                // getScreenMaxSize.
                min = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                min = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
            minScreenSize = min;
        }
        return minScreenSize;
    }

    public static int pxToDp(Context context, float px) {
        // Rounds to the nearest dp for positive input; for example 100 px at density 3 gives 33.33
        // + 0.5 = 33.83, cast to 33.
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A package with no launcher activity yields null and returns false without starting
            // anything.
            if (launchIntentForPackage == null) {
                return false;
            }
            context.startActivity(launchIntentForPackage);
            return true;
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 25), e);
            return false;
        }
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getBuildIncremental() {
        // Falls back to a decrypted constant when the build's incremental string is empty.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? Base64DecryptUtils.decrypt(new byte[]{}, 9) : Build.VERSION.INCREMENTAL;
    }

    public static String getAndroidId(Context context) {
        try {
            // The setting value is returned MD5-hashed; any exception gives an empty string, not
            // null.
            return Md5Utils.md5String(Settings.Secure.getString(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 87)));
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isDarkMode(Context context) {
        boolean darkMode = false;
        if (context == null) {
            return false;
        }
        // 48 is UI_MODE_NIGHT_MASK (0x30) and 32 is UI_MODE_NIGHT_YES (0x20), so only explicit
        // night mode counts as dark.
        if ((context.getApplicationContext().getResources().getConfiguration().uiMode & 48) == 32) {
            darkMode = true;
        }
        return darkMode;
    }

    public static String getHashedDeviceId(Context context) {
        String imei = getImei(context);
        // Returns null when no device id is available, so callers never receive the hash of an
        // empty string.
        return !TextUtils.isEmpty(imei) ? Md5Utils.md5String(imei) : null;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo2(context, packageName, 0);
        return packageInfo != null ? packageInfo.versionName : null;
    }

    public static int getScreenMaxSize(Context context) {
        if (maxScreenSize == 0) {
            int max;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 150))).getDefaultDisplay().getRealMetrics(displayMetrics);
                // Uses the same measuring path as getScreenMinSize but keeps the larger side.
                max = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                max = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
            maxScreenSize = max;
        }
        return maxScreenSize;
    }

    public static String getImei(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            // A stored value takes priority; the telephony service is queried only when the store
            // has none.
            deviceId = getPrefStore().getString(Base64DecryptUtils.decrypt(new byte[]{}, 96), null);
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    // Returns null without caching when the context is null or the permission
                    // check fails. On API above 28 only a value from the store can be returned.
                    if (context == null || !hasSelfPermission(context)) {
                        return null;
                    }
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 155));
                    if (telephonyManager != null) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                    if (!TextUtils.isEmpty(deviceId)) {
                        // Only a non-empty id is written back to the preference store.
                        getPrefStore().putString(HexDecryptUtils.decrypt(new byte[]{}, 4), deviceId);
                    }
                } catch (Exception e) {
                }
            }
        }
        return deviceId;
    }

    public static String getBuildId() {
        return ReflectionUtils.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 165), "");
    }
}
