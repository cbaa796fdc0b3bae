/*
 * Collects the first-install times of packages listed in a remote config and reports them as
 * events. loadInstallTimesFromConfig parses a JSON object mapping keys to package names. It stores
 * each key's install time in installTimeMap for getInstallTimeJson, and queues package and time
 * pairs for reportPendingInstalls, which sends one report per second on its own scheduler.
 * reportInstallTime reports a single package right away. sendInstallReport builds the JSON payload
 * and passes it to EventReporter with event code 1006.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.base.ReportContext;
import com.qq.e.comm.plugin.core.ContextHolder;

import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallTimeReporter {
  /**
   * Maps each config key to the install time found for its package, where 0 means the package was
   * not found; this class only adds or overwrites entries.
   */
  public static final Map<String, Long> installTimeMap = new ConcurrentHashMap<>();
  public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 90);


  public static long getInstallTime(Context context, String pkgName) {
    // Stays 0 when the package is not installed, so callers read 0 as absent.
    long installTime = 0;
    PackageManager pm = context.getPackageManager();
    try {
      PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
      installTime = packageInfo.firstInstallTime;
    } catch (PackageManager.NameNotFoundException ignore) {
    }
    return installTime;
  }

  public static JSONObject getInstallTimeJson() {
    // Builds a JSONObject from the map, with config keys as names and install times as values.
    return new JSONObject(installTimeMap);
  }

  public static void loadInstallTimesFromConfig(Context context) {

    String configJson = ContextHolder.getInstance().getAdUrlResolver()
        .getString(Base64DecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 201));

    try {
      // A malformed config string throws JSONException here, which skips both loading and
      // reporting and leaves installTimeMap unchanged.
      JSONObject jsonObject = new JSONObject(configJson);

      Iterator<String> keys = jsonObject.keys();
      Stack<Pair<String, Long>> pendingInstalls = new Stack<>();

      while (keys.hasNext()) {
        String key = keys.next();
        // Each value is read as a package name; for an empty name, the time is recorded as 0 and
        // sendInstallReport later skips the report.
        String pkgName = jsonObject.optString(key);
        long installTime = getInstallTime(context, pkgName);
        AdLog.logTagged(TAG, HexDecryptUtils.decrypt(new byte[]{}, 186), key, pkgName, installTime);

        installTimeMap.put(key, installTime);
        // The Stack sends reports in the reverse of iteration order; for example, keys a, b and c
        // are reported as c, b, a.
        pendingInstalls.push(new Pair<>(pkgName, installTime));
      }

      reportPendingInstalls(context, pendingInstalls);
    } catch (JSONException e) {
      AdLog.logError(TAG, HexDecryptUtils.decrypt(new byte[]{}, 186), e);
    }
  }

  public static void reportInstallTime(Context context, String pkgName, ReportContext eventContext, String reqId) {
    long installTime = getInstallTime(context, pkgName);
    sendInstallReport(context, pkgName, installTime, eventContext, reqId);
  }

  public static void sendInstallReport(Context context, String pkgName, long installTime, ReportContext eventContext, String reqId) {
    // Nothing is built or sent without a context and a non-empty package name.
    if (context == null || TextUtils.isEmpty(pkgName)) {
      return;
    }

    JSONObject reportData = new JSONObject();
    try {
      reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 248));
      reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 218), com.qq.e.comm.plugin.deviceid.DeviceIdType.IMEI.getProvider().getValue(context));
      reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), pkgName);
      // Both times are sent as strings in milliseconds since the epoch.
      reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 133), System.currentTimeMillis() + "");
      reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 246), installTime + "");
      // The status only tells a positive install time apart from 0.
      String status = installTime > 0 ? Base64DecryptUtils.decrypt(new byte[]{}, 17) : Base64DecryptUtils.decrypt(new byte[]{}, 51);
      reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 93), status);
      EventReporter.report(1006, reportData, eventContext, reqId);

    } catch (JSONException e) {
      AdLog.logError(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 200), e);
    }
  }

  // 每秒上报一条，全部上报后关闭线程池
  public static void reportPendingInstalls(final Context context, final Stack<Pair<String, Long>> installs) {
    // Returns before creating a scheduler when there is nothing to send.
    if (installs == null || installs.empty()) {
      return;
    }

    // A dedicated single thread that ends only when a tick finds the stack empty and calls
    // shutdown; with 3 entries, reports go out at 0, 1 and 2 seconds and the shutdown happens on
    // the tick at 3 seconds.
    final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    executor.scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
        if (installs.empty()) {
          executor.shutdown();
          return;
        }

        Pair<String, Long> install = installs.pop();
        String pkgName = install.first;
        long installTime = install.second;

        // Queued reports carry no ReportContext and no request id.
        sendInstallReport(context, pkgName, installTime, null, null);
      }
    }, 0, 1, TimeUnit.SECONDS);
  }
}
