/*
 * Static helpers that screen the ad JSON returned for a request and work out timing for loaded
 * ads. parseAdData walks a response down to the ad array for one placement and stops at the first
 * failed check with an error pair. filterAdObjects then drops ads whose install flag clashes with
 * whether their package is installed, queues the dropped ones in a batch writer and reports
 * events. The time helpers map a load time onto the elapsedRealtime clock and add a configured
 * number of minutes to get an expiry. The permission check caches its answer in a shared volatile
 * field, filled once under the class lock.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdBatchWriter;
import com.qq.e.comm.plugin.ad.AdRequest;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.config.ConfigCenter;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.ad.AdItem;
import com.qq.e.comm.plugin.report.AdEventListener;
import com.qq.e.comm.plugin.report.ReportData;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.track.ErrorReporter;
import com.qq.e.comm.plugin.track.ReportParamsBuilder;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {
  // Lazily filled result of the requested permission lookup
  public static volatile Boolean requestedPermissionCache;

  public static int getDefaultValue() {
    return 1;
  }

  // 2: app installed and flag is 1; 1: app missing and flag is 2; otherwise 0
  public static int resolveApkAction(Context context, JSONObject jsonObject) {
    // The package is taken from a different source for each ad kind: the landing page URL for app
    // ads, a fixed string for type 25 ads, and the apk info package for type 1000 ads.
    boolean isAppAd = AdResponseParser.isAppAd(jsonObject);
    boolean isSpecialAd = isType25(jsonObject);
    boolean isType1000Ad = isType1000(jsonObject);
    int action = 0;
    JSONObject apkInfo = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 150));
    String pkgName =
        apkInfo != null ? apkInfo
            .optString(HexDecryptUtils.decrypt(new byte[]{}, 255)) : null;
    // A type 1000 ad without a package name in its apk info matches no branch, so it keeps action
    // 0.
    boolean isType1000New = isType1000Ad && !TextUtils.isEmpty(pkgName);
    if (isAppAd || isSpecialAd || isType1000New) {
      String packageName = null;
      if (isAppAd) {
        packageName = AdResponseParser.getLandingPageUrl(jsonObject);
      } else if (isSpecialAd) {
        packageName = HexDecryptUtils.decrypt(new byte[]{}, 174);
      } else if (isType1000New) {
        packageName = pkgName;
      }
      boolean isApplicationExist = ApkManager.isAppInstalled(context, packageName);
      // optInt yields 0 when the flag is absent or not numeric, so such ads keep action 0 whatever
      // the install state.
      int qmIntVal = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 185));
      if (isApplicationExist && qmIntVal == 1) {
        action = 2;
      } else if (!isApplicationExist && qmIntVal == 2) {
        action = 1;
      }
    }
    return action;
  }

  // Maps the ad's load time onto the elapsedRealtime clock
  public static long getAdjustedTime(AdItem adItem) {
    // A null item has no load time, so the current elapsedRealtime is used.
    if (adItem == null) {
      return SystemClock.elapsedRealtime();
    }
    long adTime = adItem.getLoadTime();
    // A load time that was never set, or one later than the wall clock, falls back to now.
    if (adItem.hasLoadTime() && adTime <= System.currentTimeMillis()) {
      long time2017 = 157680000 * 1000L;
      // Values at or above this threshold are read as wall-clock milliseconds and shifted by the
      // gap between the two clocks. For example, a load 5000 ms ago gives elapsedRealtime minus
      // 5000.
      if (adTime >= time2017) {
        return adTime - System.currentTimeMillis() + SystemClock.elapsedRealtime();
      } else if (adTime <= SystemClock.elapsedRealtime()) {
        return adTime;
      }
    }
    return SystemClock.elapsedRealtime();
  }

  /**
   * Returns the ad array with a pair of code and stage. Each failed check reports to the listener
   * and returns a null array with stage 2001 to 2005, while success returns 2000 and 2000. The
   * code is 5004 on every failure except a nonzero placement code, which is passed through.
   */
  public static Pair<JSONArray, Pair<Integer, Integer>> parseAdData(JSONObject rspJSON, String posId, AdEventListener adEventListener, boolean isTemplateRender) {
    int code = rspJSON.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 63));
    if (code != 0) {
      ErrorReporter.reportError(adEventListener, code, isTemplateRender);
      return new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(5004, 2001));
    }
    JSONObject dataJson = rspJSON.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 33));
    if (dataJson == null) {
      ErrorReporter.reportError(adEventListener, 5004, isTemplateRender);
      return new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(5004, 2002));
    }
    JSONObject posJSONObj = dataJson.optJSONObject(posId);
    if (posJSONObj == null) {
      ErrorReporter.reportError(adEventListener, 5004, isTemplateRender);
      return new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(5004, 2003));
    }
    int posCode = posJSONObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 210));
    if (posCode != 0) {
      ErrorReporter.reportError(adEventListener, posCode, isTemplateRender);
      return new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(posCode, 2004));
    }
    JSONArray adArray = posJSONObj.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 32));
    // An empty or missing array is reported to the listener as 5025 but returned as 5004.
    if (adArray == null || adArray.length() <= 0) {
      ErrorReporter.reportError(adEventListener, 5025, isTemplateRender);
      return new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(5004, 2005));
    }
    return new Pair<JSONArray, Pair<Integer, Integer>>(adArray, new Pair<Integer, Integer>(2000, 2000));
  }

  /**
   * Same as the four-argument form, with no per-ad flag array.
   */
  public static List<JSONObject> filterAdObjects(JSONArray adArray, AdRequest adRequest, String posId) {
    return filterAdObjects(adArray, adRequest, posId, null);
  }

  /**
   * Returns the ads to keep in input order. An ad is dropped when its flag is 1 and the package is
   * installed, or when its flag is 2 and the package is missing. A dropped ad is queued with
   * action 2 or 1 and reported. When apkActionAdpf is given, its length must match the array, and
   * slot i is set true for a dropped ad. A length mismatch returns an empty list before any
   * logging or reporting.
   */
  public static List<JSONObject> filterAdObjects(JSONArray adArray,
                                                 AdRequest adRequest, String posId,
                                                 boolean[] apkActionAdpf) {
    List<JSONObject> ret = new ArrayList<JSONObject>();
    JSONArray errorDataJsonArray = new JSONArray();
    if (adArray != null) {
      if (apkActionAdpf != null && adArray.length() != apkActionAdpf.length) {
        AdLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 100));
        return ret;
      }
      AdLog.logWithArgs(HexDecryptUtils.decrypt(new byte[]{}, 168) + adArray.length(), new Object[0]);
      AdBatchWriter adBatchWriter = new AdBatchWriter();
      Context ctx = ContextHolder.getInstance().getAppContext();
      // A positive value of this setting also puts type 30 ads through the install check.
      boolean sdw = ContextHolder.getInstance().getSettings().getInteger(HexDecryptUtils.decrypt(new byte[]{}, 52), 0) > 0;

      for (int i = 0; i < adArray.length(); i++) {
        JSONObject adObject = adArray.optJSONObject(i);
        boolean isAppAd = AdResponseParser.isAppAd(adObject);
        boolean isSpecialAd = isType25(adObject);
        boolean isType1000Ad = isType1000(adObject);
        boolean isTemplateAd = isType30(adObject);
        if (isAppAd || isSpecialAd || isType1000Ad || (sdw && isTemplateAd)) {
          String pkgName = null;
          if (isAppAd) {
            pkgName = AdResponseParser.getLandingPageUrl(adObject);
          } else if (isSpecialAd) {
            pkgName = Base64DecryptUtils.decrypt(new byte[]{}, 7);
          } else {
            JSONObject apkInfo = adObject.optJSONObject(HexDecryptUtils
                .decrypt(new byte[]{}, 170));
            pkgName =
                apkInfo != null ? apkInfo
                    .optString(HexDecryptUtils.decrypt(new byte[]{}, 163)) : null;
            if (TextUtils.isEmpty(pkgName)) {
              ret.add(adObject);
              if (apkActionAdpf != null) {
                apkActionAdpf[i] = false;
              }
              continue;
            }
          }

          boolean isApplicationExist = ApkManager.isAppInstalled(ctx, pkgName);
          int qmIntVal = adObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 138));
          // An exception from the queueing or reporting below is only logged, so one bad ad does
          // not stop the loop. An ad already judged as dropped is not added back.
          try {
            boolean shouldHandle = false;
            if (isApplicationExist && qmIntVal == 1) {
              String aid = adObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 58));
              adBatchWriter.add(aid, 2);
              shouldHandle = true;
            } else if (!isApplicationExist && qmIntVal == 2) {
              String auid = adObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 20));
              adBatchWriter.add(auid, 1);
              shouldHandle = true;
            } else {
              ret.add(adObject);
            }

            if (apkActionAdpf != null) {
              apkActionAdpf[i] = shouldHandle;
            }

            if (!shouldHandle) {
              continue;
            }

            // Each dropped ad gets an install-time report and a report entry holding the package,
            // the current time, which case applied, the placement and the request parameters. The
            // entry is also collected for the all-dropped failure report below.
            InstallTimeReporter.reportInstallTime(ctx, pkgName, adRequest, posId);
            ReportData errorReportData = new ReportData();
            errorReportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), pkgName);
            errorReportData.put(
                Base64DecryptUtils.decrypt(new byte[]{}, 168),
                (System.currentTimeMillis()) + "");
            String errDetail = isApplicationExist ?
                Base64DecryptUtils.decrypt(new byte[]{}, 193) : HexDecryptUtils
                .decrypt(new byte[]{}, 27);
            errorReportData.put(HexDecryptUtils.decrypt(new byte[]{}, 132), errDetail);
            errorReportData.put(HexDecryptUtils.decrypt(new byte[]{}, 18),
                posId);
            errorReportData.put(HexDecryptUtils
                    .decrypt(new byte[]{}, 7),
                ReportParamsBuilder.build(adRequest));
            errorDataJsonArray.put(errorReportData);

            AdEventListener adEventListener1 = new AdEventListener();
            adEventListener1.setPlacementId(adRequest.getPlacementId());
            adEventListener1.setAdType(adRequest.getAdType());
            adEventListener1.setAdId(adObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 160)));
            adEventListener1.setAdData(adObject);
            // Event 100202 carries the ad's flag value. Event 100212 carries the ad type code and
            // is sent only when the request has a type.
            ReportHelper.reportEvent(100202, adEventListener1, qmIntVal, errorReportData);

            if (adRequest.getAdType() != null) {
              ReportHelper.reportEvent(100212, adEventListener1, adRequest.getAdType().getCode(), errorReportData);
            }
          } catch (Exception ex) {
            AdLog.logWithArgs(Base64DecryptUtils
                .decrypt(new byte[]{}, 245) + ex.getMessage(), new Object[0]);
          }
        } else {
          ret.add(adObject);
          if (apkActionAdpf != null) {
            apkActionAdpf[i] = false;
          }
        }
      }
      int retLen = ret.size();
      // For splash requests, every kept ad after the first whose field here is empty is queued
      // with action 3, yet it stays in the returned list.
      if (adRequest.getAdType() == AdType.SPLASH && retLen > 1) {
        for (int j = 1; j < retLen; j++) {
          JSONObject adObject = ret.get(j);
          String url =
              adObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 192));
          if (TextUtils.isEmpty(url)) {
            String auid = adObject
                .optString(Base64DecryptUtils.decrypt(new byte[]{}, 16));
            adBatchWriter.add(auid, 3);
          }
        }
      }
      // The writer is flushed once per call, after both the filtering loop and the splash pass
      // have queued their entries.
      adBatchWriter.flush();
    }
    // When a non-empty input loses every ad, a single failure event 100222 carries all collected
    // report entries.
    if (adArray != null && adArray.length() > 0 && ret.size() == 0) {
      ReportData errorReportData = new ReportData();
      errorReportData.put(HexDecryptUtils
          .decrypt(new byte[]{}, 65), errorDataJsonArray);
      ReportHelper.reportFailure(100222, new AdEventListener().setPlacementId(adRequest.getPlacementId()), adRequest.getAdType().getCode(), errorReportData);
    }
    AdLog.logWithArgs(HexDecryptUtils.decrypt(new byte[]{}, 87) + ret
        .size(), new Object[0]);
    return ret;
  }

  /**
   * Acts only where both the device SDK and the app's target SDK are at least Android 11 (R).
   * Otherwise, or with a null context, it does nothing. If the permission is not requested, it
   * logs and reports code 1130005.
   */
  public static void checkPackageQueryPermission(Context context) {
    if (context == null) {
      return;
    }

    int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || targetSdkVersion < Build.VERSION_CODES.R) {
      return;
    }

    boolean hasPermission = hasPermission(context);
    if (!hasPermission) {
      AdLog.logWithArgs(Base64DecryptUtils
          .decrypt(new byte[]{}, 123), new Object[0]);
      ReportHelper.reportCode(1130005, null);
    }
  }


  /**
   * Stores the ad's referrer string in shared preferences. This happens only when the ad has a
   * non-empty value for the checked field, the context is present and the setting equals 1.
   */
  public static void cacheReferrer(JSONObject adObject, Context context) throws JSONException {
    if (adObject == null
        || TextUtils.isEmpty(adObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 130)))) {
      return;
    }

    if (context == null) {
      return;
    }

    boolean enableCacheReferrer =
        ContextHolder.getInstance().getSettings().getInteger(HexDecryptUtils.decrypt(new byte[]{}, 108), 0) == 1;
    if (!enableCacheReferrer) {
      return;
    }

    String referrer = adObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 4));
    SharedPrefsUtil.putString2(Base64DecryptUtils.decrypt(new byte[]{}, 89), referrer);

  }

  public static boolean isTypeThree(int type) {
    return type == 3;
  }

  /**
   * Treats any positive bornTs below the current elapsedRealtime as expired, so it expects an
   * expiry time on that clock, comparable to what getTimeoutMillis returns. Zero or negative never
   * expires. The log splits the overshoot into hours, minutes and seconds. For example, 3,725,000
   * ms gives 1, 2 and 5.
   */
  public static boolean isTimeExpired(long bornTs) {
    long udt = SystemClock.elapsedRealtime();
    if (udt > bornTs && bornTs > 0) {
      long diff = udt - bornTs;
      String expiredInfo = Base64DecryptUtils
          .decrypt(new byte[]{}, 236);
      GDTLogger.e(String.format(expiredInfo, udt, bornTs, diff / (3600 * 1000), diff / (60 * 1000) % 60,
          diff / 1000 % 60));
      return true;
    }
    return false;
  }

  /**
   * True only for app ads whose package status from the apk manager is 1. Every other status, and
   * every non-app ad, gives false.
   */
  public static boolean isInstalledApk(Context context, AdItem adItem) {
    if (adItem.isAppAd()) {
      String pkgName = adItem.getAppInfo().getPackageName();
      int ret = ApkManager.getInstance().getStatus(context, pkgName);
      if (ret == 1) {
        return true;
      }
    }
    return false;
  }

  public static boolean isType25(JSONObject adObject) {
    return adObject != null && adObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 221)) == 25;
  }

  /**
   * Computes the expiry on the elapsedRealtime clock as the adjusted load time plus a lifetime in
   * minutes. A positive per-item expiry wins. Otherwise a setting key chosen by ad type is looked
   * up for the placement, with a default of 1560 minutes. Unlisted types use an empty key.
   */
  public static long getTimeoutMillis(AdItem adItem) {
    long tsExpired = getAdjustedTime(adItem);
    int timeoutConfig;
    if (adItem.getExpireMinutes() > 0) {
      timeoutConfig = adItem.getExpireMinutes();
    } else {
      String key;
      switch (adItem.getAdType()) {
        case SPLASH:
          key = Base64DecryptUtils.decrypt(new byte[]{}, 143);
          break;
        case REWARDVIDEOAD:
        case REWARDVIDEOAD2:
          key = Base64DecryptUtils.decrypt(new byte[]{}, 176);
          break;
        case UNIFIED_INTERSTITIAL_FULLSCREEN:
        case INTERSTITIAL3_FULL:
          key = HexDecryptUtils.decrypt(new byte[]{}, 219);
          break;
        case UNIFIED_INTERSTITIAL:
        case INTERSTITIAL3:
          key = HexDecryptUtils.decrypt(new byte[]{}, 179);
          break;
        case UNIFIED_BANNER:
        case Banner2:
          key = HexDecryptUtils.decrypt(new byte[]{}, 250);
          break;
        case NATIVEUNIFIEDAD:
        case NATIVEEXPRESSAD:
        case EXPRESS2:
          key = HexDecryptUtils.decrypt(new byte[]{}, 121);
          break;
        default:
          key = "";
      }
      int cfgVal =
          ContextHolder.getInstance().getSettings()
              .getPlacementInt(key, adItem.getPlacementId(), 1560);
      // Values from 1 to 10000 are minutes, and zero or negative values fall back to 1560. For
      // example, 30 gives tsExpired plus 1,800,000 ms.
      if (cfgVal > 0 && cfgVal <= 10000) {
        timeoutConfig = cfgVal;
      } else if (cfgVal > 10000) {
        // Larger values refer to an entry in the config center
        timeoutConfig =
            ConfigCenter.getInstance().getInteger(adItem.getAppId(), String.valueOf(cfgVal), 1560);
      } else {
        timeoutConfig = 1560;
      }
    }
    // The 1000L factor promotes the product to long. Only timeoutConfig * 60 is computed in int.
    return tsExpired + timeoutConfig * 60 * 1000L;
  }

  /**
   * Returns the cached referrer only when the setting equals 1, otherwise null. A missing entry
   * yields the empty string.
   */
  public static String getStoredString(Context context) {
    if (context == null) {
      return null;
    }
    int cacheReferrer =
        ContextHolder.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 142), 0);
    if (cacheReferrer != 1) {
      return null;
    }
    return SharedPrefsUtil.getString2(Base64DecryptUtils.decrypt(new byte[]{}, 114), "");
  }

  public static boolean isType46(int containerType) {
    return containerType == 46;
  }

  /**
   * Any value other than 1000, including an absent field (read as 0), gives false.
   */
  public static boolean isType1000(JSONObject json) {
    if (json == null) {
      return false;
    }
    int tp = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 131));
    return tp == 1000;
  }

  /**
   * Double-checked locking fills the cache once per process. The field is set false before the
   * lookup, so a missing package or an absent permission list leaves false for all later calls.
   */
  public static boolean hasPermission(Context context) {
    if (context == null) {
      return false;
    }

    if (requestedPermissionCache == null) {
      synchronized (AdUtils.class) {
        if (requestedPermissionCache == null) {
          requestedPermissionCache = false;
          String packageName = context.getPackageName();
          try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager
                .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);

            String[] requestedPermissions = packageInfo.requestedPermissions;
            // Returning here leaves the lock with the cache already set to false.
            if (requestedPermissions == null) {
              return false;
            }

            // The cache becomes true at the first requested permission equal to the target name.
            for (String permission : requestedPermissions) {
              if (HexDecryptUtils.decrypt(new byte[]{}, 191).equals(permission)) {
                requestedPermissionCache = true;
                break;
              }
            }
          } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            // The cached value stays false
          }
        }
      }
    }

    return requestedPermissionCache;
  }

  /**
   * An item counts here when its product type is 3. A null item gives false.
   */
  public static boolean isSpecialAd(AdItem adItem) {
    if (adItem == null) {
      return false;
    }
    return isTypeThree(adItem.getProductType());
  }

  public static boolean isType30(JSONObject adObject) {
    return adObject != null && adObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 117)) == 30;
  }

  /**
   * True for items whose container type is 46. A null item gives false.
   */
  public static boolean isType1000Ad(AdItem adItem) {
    if (adItem == null) {
      return false;
    }
    return isType46(adItem.getContainerType());
  }

  @Deprecated
  public static boolean isTypeThreeJson(JSONObject json) {
    if (json == null) {
      return false;
    }
    int tp = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 184));
    return isTypeThree(tp);
  }

  /**
   * True for items with container type 46 or product type 3. Null gives false.
   */
  public static boolean isDeepLinkAd(AdItem adItem) {
    return adItem != null && (isType1000Ad(adItem) || isSpecialAd(adItem));
  }

  @Deprecated
  public static boolean isType1000Json(JSONObject json) {
    if (json == null) {
      return false;
    }
    int tp = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 174));
    return isType46(tp);
  }

  @Deprecated
  public static boolean isAnyTypeJson(JSONObject json) {
    return isType1000Json(json) || isTypeThreeJson(json);
  }

}
