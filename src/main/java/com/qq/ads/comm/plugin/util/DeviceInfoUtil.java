/*
 * Gathers device and process state for the rest of the plugin: screen, lock and battery status,
 * display size, memory, storage, network address and operator, and whether the app is in the
 * foreground. Many methods swallow failures and return false, zero, null or a fixed fallback
 * string instead of throwing. The foreground check runs in stages. isAppInForeground first asks
 * the activity manager through isTopActivityMatchingApp. It then reads a per-process file through
 * readFileContent, via isReportEnabled or isConfigEnabled, and finally returns
 * isForegroundFallback. The only shared state is the lowEndDevice cache, which isLowEndDevice
 * fills.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.encoding.CharsetHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

public class DeviceInfoUtil {
    /**
     * Cache for isLowEndDevice: null means not yet computed. Once set, it is returned without
     * reading config or memory again, so assigning null forces a fresh check.
     */
    public static Boolean lowEndDevice;

    /**
     * Last stage of isAppInForeground. It always answers false, so a device where both earlier
     * stages fail is treated as not in the foreground.
     */
    public static boolean isForegroundFallback(Context context) {
        return false;
    }

    /**
     * Returns false when the context or the system service is missing, otherwise the keyguard
     * manager's restricted-input state.
     */
    public static boolean isKeyguardLocked(Context context) {
        if (context != null) {
            KeyguardManager keyguardManager =
                    (KeyguardManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 120));
            if (keyguardManager != null) {
                return keyguardManager.inKeyguardRestrictedInputMode();
            }
        }

        return false;
    }

    // The screen counts as off when every display reports state 1 (or, before API 20, when the power manager says so).
    public static boolean isScreenOff(Context context) {
        // result stays false unless a power manager is found, so a missing service or a null
        // context reports the screen as on.
        boolean result = false;
        boolean screenOff = true;
        if (context != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                PowerManager powerManager =
                        (PowerManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 21));
                if (powerManager != null) {
                    if (powerManager.isScreenOn()) {
                        screenOff = false;
                    }

                    result = screenOff;
                }
            } else {
                DisplayManager displayManager = (DisplayManager) context
                        .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 230));
                if (displayManager != null) {
                    // A failing getDisplays leaves this null, which falls through to false below.
                    Display[] displays = null;
                    try {
                        displays = displayManager.getDisplays();
                    } catch (Exception e) {
                    }

                    if (displays != null && displays.length > 0) {
                        int offDisplays = 0;
                        for (int i = 0, length = displays.length; i < length; i++) {
                            Display display = displays[i];
                            // A null display entry is not counted, so one null slot in the array
                            // makes the whole check false.
                            if (display != null && display.getState() == 1) {
                                offDisplays++;
                            }
                        }

                        // Example: two displays both in state 1 give offDisplays 2, equal to the
                        // length, so the result is true; one on and one off give 1 and false.
                        if (offDisplays == displays.length) {
                            return screenOff;
                        }
                        return false;
                    }

                    // An empty display list also reports the screen as on.
                    return false;
                }
            }
        }

        return result;
    }

    /**
     * Passing a null receiver to registerReceiver registers nothing and only returns the current
     * sticky broadcast matching the filter, so this is a one-shot read. The result is null when
     * the context is null or the call throws. It feeds isChargingOrPlugged and isBatteryCharging.
     */
    public static Intent getBatteryIntent(Context context) {
        Intent intent = null;
        if (context != null) {
            try {
                intent = context
                        .registerReceiver(null, new IntentFilter(Base64DecryptUtils.decrypt(new byte[]{}, 53)));
            } catch (Exception e) {
            }
        }
        return intent;
    }

    public static boolean isChargingOrPlugged(Intent intent) {
        if (intent != null) {
            // A missing extra reads as -1, which matches neither accepted value.
            int plugged = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 150), -1);
            return plugged == 2 || plugged == 1;
        } else {
            return false;
        }
    }

    /**
     * Accepts status values 2 and 5 only. A null intent, or a missing extra read as -1, gives
     * false.
     */
    public static boolean isBatteryCharging(Intent intent) {
        if (intent != null) {
            int status = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 103), -1);
            return status == 2 || status == 5;
        } else {
            return false;
        }
    }

    /**
     * Reads the default display of the ContextHolder context; the pair is ordered (height, width).
     * From API 17 it uses real metrics, which include the area taken by system decorations; older
     * versions fall back to getMetrics.
     */
    public static Pair<Integer, Integer> getScreenSize() {
        Display defaultDisplay = ((WindowManager) ContextHolder.getInstance().getContext()
                .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 97))).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(displayMetrics);
        } else {
            defaultDisplay.getMetrics(displayMetrics);
        }
        return new Pair(Integer.valueOf(displayMetrics.heightPixels), Integer.valueOf(displayMetrics.widthPixels));
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceIdentifier() {
        // Delegates entirely to gdtadv.getobjresult. A result that is not a String fails the cast
        // with ClassCastException.
        return (String) gdtadv.getobjresult(265, 1);
    }

    /**
     * Splits the int into four bytes, lowest first, joined by three separator strings. Example:
     * 0x0100A8C0 gives 192, 168, 0 and 1 in that order. The & 255 after each shift strips sign
     * extension, so a negative input still yields parts from 0 to 255.
     */
    public static String intToIp(int ipAddress) {
        return (ipAddress & 255) + HexDecryptUtils.decrypt(new byte[]{}, 43) + ((ipAddress >> 8) & 255) + HexDecryptUtils
                .decrypt(new byte[]{}, 125) + ((ipAddress >> 16) & 255) + Base64DecryptUtils
                .decrypt(new byte[]{}, 100) + ((ipAddress >> 24) & 255);
    }

    /**
     * Maps the code from getNetworkOperator to a category. Codes in three fixed groups give 1, 2
     * or 3; an empty or null code, or one matching no group, gives 0. A new code must be added to
     * its group's comparisons.
     */
    public static int getOperatorType(Context context) {
        String networkOperator = getNetworkOperator(context);
        if (TextUtils.isEmpty(networkOperator)) {
            return 0;
        }
        if (networkOperator.equals(HexDecryptUtils.decrypt(new byte[]{}, 105)) || networkOperator
                .equals(HexDecryptUtils.decrypt(new byte[]{}, 24)) || networkOperator
                .equals(Base64DecryptUtils.decrypt(new byte[]{}, 219)) || networkOperator
                .equals(Base64DecryptUtils.decrypt(new byte[]{}, 154))) {
            return 1;
        }
        if (networkOperator
                .equals(Base64DecryptUtils.decrypt(new byte[]{}, 222)) || networkOperator
                .equals(Base64DecryptUtils.decrypt(new byte[]{}, 128))) {
            return 2;
        }
        if (networkOperator
                .equals(Base64DecryptUtils.decrypt(new byte[]{}, 148)) || networkOperator
                .equals(HexDecryptUtils.decrypt(new byte[]{}, 113))) {
            return 3;
        }
        return 0;
    }

    /**
     * Looks at the main thread's outermost frame, the last element of its stack trace, and
     * compares that frame's class name with a fixed string. An empty trace gives false.
     */
    public static boolean isStackTopMatch() {
        boolean matches = true;
        StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
        if (stackTrace == null || stackTrace.length <= 0) {
            return false;
        }
        StackTraceElement stackTraceElement = stackTrace[stackTrace.length - 1];
        if (stackTraceElement == null || !Base64DecryptUtils.decrypt(new byte[]{}, 25).equals(stackTraceElement.getClassName())) {
            matches = false;
        }
        return matches;
    }

    /**
     * Returns the host address of the first non-loopback, non-IPv6 address in enumeration order,
     * so with several such addresses the result depends on that order. When none exists or
     * enumeration fails, it returns a fixed fallback string rather than null.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces != null && networkInterfaces.hasMoreElements()) {
                Enumeration inetAddresses = ((NetworkInterface) networkInterfaces.nextElement()).getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger2.a(HexDecryptUtils.decrypt(new byte[]{}, 232)
                    + e.toString(), new Object[0]);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 156);
    }

    /**
     * Requires a non-null context, since the call is not guarded. From API 16 it reports total
     * memory, earlier only available memory, so the meaning differs by version. The byte count is
     * divided by 1024 twice and truncated: 3,221,225,472 bytes gives 3072.
     */
    public static int getMemorySizeMb(Context context) {
        int memoryMb = 0;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 89));
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            memoryMb = (int) ((((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? memoryInfo.totalMem : memoryInfo.availMem) / 1024) / 1024));
        }
        return memoryMb;
    }

    public static boolean isLowEndDevice() {
        if (lowEndDevice == null) {
            // Set to false before parsing, so a JSONException leaves a cached false and the config
            // is not parsed again on later calls.
            lowEndDevice = Boolean.valueOf(false);
            try {
                JSONObject thresholds = new JSONObject(ContextHolder.getInstance().getConfig()
                        .getString(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils
                                .decrypt(new byte[]{}, 109)));
                // True when the SDK level is at or below one threshold; otherwise true when memory
                // in MB is below a second threshold. optInt gives 0 for a missing key, which makes
                // that test false. Example: with thresholds 19 and 2048 on API 21, 1536 MB gives
                // true and 3072 MB gives false.
                lowEndDevice = Boolean.valueOf(
                        Build.VERSION.SDK_INT <= thresholds.optInt(HexDecryptUtils.decrypt(new byte[]{-113, -1, -106, -64, -91, -41, -92, -51, -94, -52}, 238))
                                ? true : DeviceInfoUtil
                                .getMemorySizeMb(ContextHolder.getInstance().getContext()) < thresholds.optInt(Base64DecryptUtils
                                .decrypt(new byte[]{}, 109)));
            } catch (JSONException e) {
            }
        }
        return lowEndDevice.booleanValue();
    }

    /**
     * Returns the telephony network operator code. It returns an empty string when the service is
     * missing or any exception occurs, including the one a null context causes.
     */
    public static String getNetworkOperator(Context context) {
        String defaultOperator = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 254));
            if (telephonyManager != null) {
                return telephonyManager.getNetworkOperator();
            }
            return defaultOperator;
        } catch (Exception e) {
            Logger2.a(HexDecryptUtils.decrypt(new byte[]{}, 202), e);
        }
        return defaultOperator;
    }

    /**
     * Throws IllegalStateException for a null context or an empty task list, so isAppInForeground
     * moves on to its file-based stage. getRunningTasks(1) asks only for the top task; the app
     * counts as foreground when that task's top activity belongs to this package. Other exceptions
     * from the query, such as SecurityException, propagate to the caller.
     */
    public static boolean isTopActivityMatchingApp(Context context) throws IllegalStateException {
        if (context == null) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 231));
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 226));
        String packageName = context.getPackageName();
        List runningTasks = activityManager.getRunningTasks(1);
        if (runningTasks == null || runningTasks.isEmpty()) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 165));
        }
        ComponentName componentName = ((ActivityManager.RunningTaskInfo) runningTasks.get(0)).topActivity;
        return componentName != null && packageName.equals(componentName.getPackageName());
    }

    // Reads the whole file, joining its lines with a separator.
    public static String readFileContent(String filePath) throws IOException {
        BufferedReader bufferedReader = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Empty before the first line and set after it, so the separator appears only between
            // lines. Lines a and b give a, separator, b; an empty file gives an empty string.
            String separator = "";
            bufferedReader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(filePath), CharsetHolder.DEFAULT_CHARSET));
            String readLine = bufferedReader.readLine();
            while (readLine != null) {
                stringBuilder.append(separator).append(readLine);
                separator = Base64DecryptUtils.decrypt(new byte[]{}, 232);
                readLine = bufferedReader.readLine();
            }
            String content = stringBuilder.toString();
            bufferedReader.close();
            return content;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            throw th;
        }
    }

    /**
     * Reads the per-process file whose path is formatted from the pid, splits it, and needs more
     * than 40 fields. The result is true only when the field at index 40 parses to 0. An empty
     * file or too few fields throws IOException; a non-numeric field throws NumberFormatException.
     */
    public static boolean isConfigEnabled(int pid) throws IOException {
        boolean enabled = false;
        String content =
                readFileContent(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 234), new Object[]{pid}));
        Object[] logArgs = new Object[]{content};
        Logger2.a(HexDecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils
                .decrypt(new byte[]{}, 216), logArgs);
        if (TextUtils.isEmpty(content)) {
            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 132));
        }
        String[] fields = content.split(HexDecryptUtils.decrypt(new byte[]{}, 239));
        if (fields == null || fields.length <= 40) {
            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 219));
        }
        if (Integer.parseInt(fields[40]) == 0) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Reads another per-process file built from the pid. It returns false as soon as the content
     * contains either of two marker strings, and true otherwise. Empty content throws IOException.
     */
    public static boolean isReportEnabled(int pid) throws IOException {
        boolean enabled = true;
        String content =
                readFileContent(String.format(HexDecryptUtils.decrypt(new byte[]{}, 149), new Object[]{pid}));
        Logger2.a(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 228),
                new Object[]{content});
        if (TextUtils.isEmpty(content)) {
            throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 191));
        } else if (content.contains(Base64DecryptUtils.decrypt(new byte[]{}, 129)) ||
                content.contains(HexDecryptUtils.decrypt(new byte[]{}, 40))) {
            return false;
        } else {
            return enabled;
        }
    }

    // Falls back to per-process file checks when the running-task query fails.
    public static boolean isAppInForeground(Context context) {
        try {
            return isTopActivityMatchingApp(context);
        } catch (SecurityException e) {
            Logger2.a(HexDecryptUtils.decrypt(new byte[]{}, 15), new Object[0]);
        } catch (Exception e) {
            Logger2.a(e.getMessage(), e);
        }
        // Reached only when the task query threw. Whether a fixed path exists decides which file
        // check runs, and an IOException from that check drops through to isForegroundFallback.
        int myPid = Process.myPid();
        if (new File(Base64DecryptUtils.decrypt(new byte[]{}, 181)).exists()) {
            try {
                return isReportEnabled(myPid);
            } catch (IOException e) {
                Logger2.a(HexDecryptUtils.decrypt(new byte[]{}, 116), new Object[0]);
            }
        } else {
            try {
                return isConfigEnabled(myPid);
            } catch (IOException e) {
                Logger2.a(HexDecryptUtils.decrypt(new byte[]{}, 20), new Object[0]);
            }
        }
        return isForegroundFallback(context);
    }

    /**
     * Returns free external-storage bytes. It returns 0 when the storage state differs from the
     * expected one, the directory is missing, or anything throws.
     */
    public static long getExternalStorageAvailableSize() {
        long availableSize = 0;
        String expectedState = Base64DecryptUtils.decrypt(new byte[]{}, 87);
        try {
            if (expectedState.equals(Environment.getExternalStorageState())) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory != null && externalStorageDirectory.exists()) {
                    StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                    // Both factors are widened to long before multiplying: 1,000,000 blocks of
                    // 4096 bytes is 4,096,000,000, which would overflow an int.
                    return ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize());
                }
            }
        } catch (Throwable th) {
        }
        return availableSize;
    }
}
