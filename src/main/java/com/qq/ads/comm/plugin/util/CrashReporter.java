/*
 * Saves uncaught exceptions to a file in the app cache directory and uploads that trace the next
 * time the handler is installed. installCrashHandler wraps whatever default handler is current, so
 * each crash goes through saveCrash before being passed on, or the process is killed when there
 * was no earlier handler. scheduleHandlerReinstall, when a setting is nonzero, stamps
 * lastCrashTime and reinstalls the handler about two seconds later. saveCrash adds to a crash
 * count in shared preferences when a crash lands within 3000 ms of that stamp.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.report.AdEventListener;
import com.qq.e.comm.plugin.report.ReportData;
import com.qq.e.comm.plugin.report.ReportHelper;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

public class CrashReporter {
    /**
     * Starts at 0, so before scheduleHandlerReinstall sets it the gap in saveCrash equals the
     * current epoch time, far above 3000, and nothing is counted.
     */
    public static long lastCrashTime = 0l;

    public static void reinstallHandler() {
        installCrashHandler();
    }

    public static void handleCrash(Throwable throwable) {
        saveCrash(throwable);
    }

    public static File getCrashLogFile() {
        // Returns null when the directory is missing and cannot be created, and every caller then
        // skips its work.
        File dir = new File(ContextHolder.getInstance().getAppContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 45));
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, HexDecryptUtils.decrypt(new byte[]{}, 34));
    }

    public static void saveCrash(Throwable throwable) {
        File crashLogFile = CrashReporter.getCrashLogFile();
        if (crashLogFile != null) {
            StringWriter stackTraceBuffer = new StringWriter();
            PrintWriter out = new PrintWriter(stackTraceBuffer);
            throwable.printStackTrace(out);
            String stackTrace = stackTraceBuffer.toString();
            // The trace is written only when it contains a marker string; the count below still
            // runs whether or not it was written.
            if (!TextUtils.isEmpty(stackTrace)
                    && stackTrace.contains(Base64DecryptUtils.decrypt(new byte[]{}, 121))) {
                FileCacheUtil.writeStringToFile(crashLogFile, stackTrace);
            }
            // Example: stamp at t, crash at t+2500 gives 2500 <= 3000 and is counted, while a
            // crash at t+3500 is not.
            long deltaTime = (System.currentTimeMillis() - lastCrashTime);
            if (deltaTime <= 3000) {
                // 3 秒内发生的崩溃计入崩溃次数
                incrementCrashCount();
            }
        }
    }

    public static void scheduleHandlerReinstall() {
        if (ContextHolder.getInstance().getSettings()
                .getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 230), 0) != 0) {
            lastCrashTime = System.currentTimeMillis();
            // The 1000 ms schedule delay plus the 1000 ms sleep puts the reinstall about two
            // seconds after the stamp.
            ThreadPools.defaultScheduledExecutor.schedule(new Runnable() {
                public void run() {
                    SystemClock.sleep(1000);
                    CrashReporter.reinstallHandler();
                }
            }, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public static void installCrashHandler() {
        // Each call wraps the handler current at that moment, including one set by an earlier
        // call, so repeated installs stack wrappers.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // The trace is saved before delegating because the earlier handler or killProcess
                // may end the process.
                CrashReporter.handleCrash(ex);
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, ex);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }
        });
        // Any trace left by an earlier run is uploaded at install time.
        reportSavedCrash();
    }

    public static void reportSavedCrash() {
        final File crashLogFile = getCrashLogFile();
        if (null != crashLogFile && crashLogFile.exists()) {
            String crashTrace = FileCacheUtil.readFileToString(crashLogFile);
            // Deleting right after reading keeps the same trace from being sent again on a later
            // install.
            crashLogFile.delete();
            if (!TextUtils.isEmpty(crashTrace)) {
                AdLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 195) + crashTrace);
                ReportData reportData = new ReportData();
                reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 75), crashTrace);
                ReportHelper.reportImmediately(9120017, new AdEventListener(), 0, reportData);
            }
        }
    }

    public static void incrementCrashCount() {
        AdLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 29));
        SharedPreferences pref = ContextHolder.getInstance().getAppContext()
                .getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 219), 0);
        int count = pref.getInt(HexDecryptUtils.decrypt(new byte[]{}, 71), 0);
        // commit writes synchronously, which matters here because the process may be terminated
        // right after the crash is counted.
        pref.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 164), ++count).commit();
    }
}
