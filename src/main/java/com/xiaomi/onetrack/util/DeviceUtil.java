/*
 * Gathers device identifiers and hardware facts, and keeps each answer in a static field so the
 * platform is queried again only while the answer is still empty. Identifier lookups go through
 * reflective handles resolved once in the static initializer. They try a service-provided list
 * first, then per-slot telephony calls. loadDeviceIds sorts what it finds and sets the primary and
 * secondary ids, which the public getters hash with DigestUtils. RomUtil reads a ROM value and
 * checks a package signature. GAIDClient binds to an advertising-id service and talks to it
 * through raw Binder transactions. Storage and screen helpers read StatFs and the default Display
 * directly.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.DigestUtils;
import com.xiaomi.onetrack.tracking.AppContextHolder;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceUtil {
  /**
   * The digest caches here are filled lazily by their getters and only with non-empty results, so
   * an empty answer is retried on the next call rather than remembered.
   */
  private static String hashedPrimaryDeviceId;
  private static String hashedSecondaryDeviceId;
  private static String encodedSubscriberIdAlt;
  private static String hashedSerialFallback;
  private static String encodedSerialAlt;
  /**
   * Null means the signature has not been checked yet; the boxed Boolean lets a false result be
   * cached as well.
   */
  private static Boolean signatureMatchCache;
  /**
   * Set only for the first two outcomes of getDeviceType; the default outcome is never stored
   * here.
   */
  private static String deviceTypeCache;
  /**
   * Set by the first loadDeviceIds call that had phone-state permission. loadedDeviceIds then
   * holds that call's list, which may be null or empty, and later calls return it without querying
   * again.
   */
  private static volatile boolean deviceIdsLoaded;
  private static volatile List<String> loadedDeviceIds;
  public static final int IMEI_LENGTH = 15;
  public static final int MIN_SERIAL_LENGTH = 6;
  private static final String UNSET_VALUE = null;
  private static final String UNSET_VALUE_ALT = null;
  private static final int DEFAULT_IMEI_LENGTH = 15;
  private static final int MEID_LENGTH = 14;
  /**
   * Smallest and second smallest entries of the sorted list in loadDeviceIds. They are volatile so
   * a value written by one thread is seen by readers on another.
   */
  private static volatile String primaryDeviceId;
  private static volatile String secondaryDeviceId;
  /**
   * Lowest entry of the list accepted by loadSortedDeviceIds, whose entries must each be 14
   * characters long and pass isValidMeid.
   */
  private static String primaryDeviceIdCache;
  private static String cachedRomValue;
  private static String cachedSerial;
  private static String cachedOaid;
  private static String cachedGaid;
  private static String encodedPrimaryDeviceId;
  private static String encodedSecondaryDeviceId;
  private static String encodedSubscriberId;
  private static String encodedSerial;
  private static String encodedPrimaryDeviceIdAlt;
  private static String encodedSecondaryDeviceIdAlt;
  /**
   * Reflective handles resolved once in the static initializer. Each stays null if its lookup
   * failed, and every use checks for null before invoking.
   */
  private static Method getPropMethod;
  /**
   * Receiver for deviceListMethod, sortedDeviceListMethod and slotIdMethod, obtained from a
   * no-argument static factory.
   */
  private static Object serviceInstance;
  private static Method deviceListMethod;
  private static Method sortedDeviceListMethod;
  private static Method slotIdMethod;
  private static Method slotMethod;
  private static final String STATIC_CONSTANT;

  static {
    // Each lookup group has its own try, so one failure leaves only its own handles null. This
    // first one resolves the static String-argument getter that readSystemProperty invokes.
    try {
      getPropMethod = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 236))
          .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 29), String.class);
    } catch (Throwable e) {
      Logger2.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 39),
          HexDecryptUtils.decrypt(new byte[]{}, 245) + e.getMessage());
    }
    // The factory call and the three getMethod calls share one try. If the factory throws, none of
    // deviceListMethod, sortedDeviceListMethod or slotIdMethod is assigned.
    try {
      Class<?> serviceClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 255));
      serviceInstance = serviceClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 164)).invoke(null);
      deviceListMethod = serviceClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 201));
      sortedDeviceListMethod = serviceClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 55));
      slotIdMethod = serviceClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 172), int.class);
    } catch (Throwable e) {
      Logger2.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 93),
          Base64DecryptUtils.decrypt(new byte[]{}, 35) + e.getMessage());
    }
    try {
      // Looked up only from Lollipop on, matching loadDeviceIds, which calls listSlotDeviceIds
      // only on those versions.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        slotMethod = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 80))
            .getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 69), int.class);
      }
    } catch (Throwable e) {
      Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 173),
          HexDecryptUtils.decrypt(new byte[]{}, 55) + e.getMessage());
    }
    STATIC_CONSTANT = HexDecryptUtils.decrypt(new byte[]{}, 185);
  }

  /**
   * Returns the cached 14-character id and runs loadSortedDeviceIds only while the cache is empty.
   * That call fills primaryDeviceIdCache as a side effect; its returned list is not used here.
   */
  private static String loadPrimaryDeviceId(Context context) {
    if (!TextUtils.isEmpty(primaryDeviceIdCache)) {
      return primaryDeviceIdCache;
    }
    loadSortedDeviceIds(context);
    if (!TextUtils.isEmpty(primaryDeviceIdCache)) {
      return primaryDeviceIdCache;
    }
    return "";
  }

  /**
   * Invokes slotMethod on the TelephonyManager for slot 0, and for slot 1 only on devices matched
   * by isSpecialDevice, keeping values that pass isValidImei. Returns null when slotMethod is
   * missing or a call throws, and an empty list when no value passes.
   */
  private static List<String> listSlotDeviceIds(Context context) {
    if (slotMethod != null) {
      try {
        List<String> ids = new ArrayList<>();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 51));
        String first = (String) slotMethod.invoke(telephonyManager, 0);
        if (isValidImei(first)) {
          ids.add(first);
        }
        if (isSpecialDevice()) {
          String second = (String) slotMethod.invoke(telephonyManager, 1);
          if (isValidImei(second)) {
            ids.add(second);
          }
        }
        return ids;
      } catch (Exception e) {
        Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 128),
            HexDecryptUtils.decrypt(new byte[]{}, 176) + e.getMessage());
        return null;
      }
    }
    return null;
  }

  /**
   * Pre-Lollipop path that gets TelephonyManager objects from static factories on a reflectively
   * loaded class. Ordinary devices use a no-argument factory; devices matched by isSpecialDevice
   * use index-taking factories for slots 0 and 1.
   */
  @SuppressLint("MissingPermission")
  private static List<String> listDeviceIds(Context context) {
    try {
      List<String> ids = new ArrayList<>();
      Class<?> telephonyClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 129));
      if (!isSpecialDevice()) {
        // A missing method or a null manager throws here and lands in the catch below, so the
        // caller gets null instead of an empty list.
        String deviceId = ((TelephonyManager) telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 205)).invoke(null)).getDeviceId();
        if (isValidImei(deviceId)) {
          ids.add(deviceId);
        }
        return ids;
      }
      String first = ((TelephonyManager) telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 133), int.class).invoke(null, 0)).getDeviceId();
      String second = ((TelephonyManager) telephonyClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 239), int.class).invoke(null, 1)).getDeviceId();
      if (isValidImei(first)) {
        ids.add(first);
      }
      if (isValidImei(second)) {
        ids.add(second);
      }
      return ids;
    } catch (Throwable e) {
      Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 201),
          HexDecryptUtils.decrypt(new byte[]{}, 178) + e.getMessage());
      return null;
    }
  }

  /**
   * Needs phone-state permission, otherwise returns null. It tries the sorted list from the
   * service instance first, then a single value from a TelephonyManager getter found by name, and
   * caches the chosen primary in primaryDeviceIdCache.
   */
  @SuppressWarnings("unchecked")
  @SuppressLint("MissingPermission")
  private static List<String> loadSortedDeviceIds(Context context) {
    if (PermissionUtils.checkPhoneStatePermission(context)) {
      Method method = sortedDeviceListMethod;
      if (method != null) {
        try {
          List<String> ids = (List<String>) method.invoke(serviceInstance);
          // One invalid entry rejects the whole list, and the single-value fallback below runs
          // instead.
          if (ids != null && ids.size() > 0 && !hasInvalidMeid(ids)) {
            // Ascending string sort, so the cached primary is the lexicographically smallest
            // entry; from ["B", "A"] it picks "A".
            Collections.sort(ids);
            primaryDeviceIdCache = ids.get(0);
            return ids;
          }
        } catch (Exception e) {
          Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 205),
              HexDecryptUtils.decrypt(new byte[]{}, 77) + e.getMessage());
        }
      }
      try {
        Class<?> telephonyClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 52));
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 27));
        String meid;
        if (telephonyClass != null) {
          // The getter name differs from Android O on; both names are resolved at run time, so a
          // missing method throws into the catch below.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Method getter = telephonyClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 168));
            if (getter != null) {
              meid = (String) getter.invoke(telephonyManager);
            } else {
              meid = null;
            }
          } else {
            Method getter = telephonyClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 54));
            if (getter != null) {
              meid = (String) getter.invoke(telephonyManager);
            } else {
              meid = null;
            }
          }
        } else {
          meid = null;
        }
        // A valid value becomes a one-element list and the cached primary. Anything else,
        // including null, falls through to the final null.
        if (isValidMeid(meid)) {
          List<String> ids = new ArrayList<>();
          ids.add(meid);
          primaryDeviceIdCache = meid;
          return ids;
        }
      } catch (Throwable e) {
        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 5),
            HexDecryptUtils.decrypt(new byte[]{}, 106) + e.getMessage());
      }
    }
    return null;
  }

  /**
   * Masking with 0xf keeps the screen-size bits of screenLayout; values 3 and 4 are the large and
   * xlarge size classes.
   */
  private static boolean isLargeScreen(Context context) {
    return (context.getResources().getConfiguration().screenLayout & 0xf) >= 3;
  }

  /**
   * A matching package signature counts as a television before uiMode is consulted; uiMode & 0xf
   * equal to 4 is the television UI type.
   */
  private static boolean isTelevision(Context context) {
    if (RomUtil.isExpectedSignature(context)) {
      return true;
    }
    return (context.getResources().getConfiguration().uiMode & 0xf) == 4;
  }

  public static String getSystemProperty(String key) {
    return readSystemProperty(key);
  }

  /**
   * Digest of the primary id using digestHex. The two other primary variants below differ only in
   * the DigestUtils method and cache field, and all three return empty without caching when no
   * primary id is known.
   */
  public static String getEncodedPrimaryDeviceId(Context context) {
    if (!TextUtils.isEmpty(encodedPrimaryDeviceId)) {
      return encodedPrimaryDeviceId;
    }
    String value = getPrimaryDeviceId(context);
    if (!TextUtils.isEmpty(value)) {
      return encodedPrimaryDeviceId = DigestUtils.digestHex(value);
    }
    return "";
  }

  public static String getEncodedPrimaryDeviceIdAlt(Context context) {
    if (!TextUtils.isEmpty(encodedPrimaryDeviceIdAlt)) {
      return encodedPrimaryDeviceIdAlt;
    }
    String value = getPrimaryDeviceId(context);
    if (!TextUtils.isEmpty(value)) {
      return encodedPrimaryDeviceIdAlt = DigestUtils.digestHexSecondary(value);
    }
    return "";
  }

  public static String getHashedPrimaryDeviceId(Context context) {
    if (!TextUtils.isEmpty(hashedPrimaryDeviceId)) {
      return hashedPrimaryDeviceId;
    }
    String value = getPrimaryDeviceId(context);
    if (!TextUtils.isEmpty(value)) {
      return hashedPrimaryDeviceId = DigestUtils.digestHexAlt(value);
    }
    return "";
  }

  /**
   * secondaryDeviceId is set by loadDeviceIds only when at least two ids were found, so a one-id
   * result leaves this returning empty.
   */
  public static String getSecondaryDeviceId(Context context) {
    if (!TextUtils.isEmpty(secondaryDeviceId)) {
      return secondaryDeviceId;
    }
    loadDeviceIds(context);
    if (!TextUtils.isEmpty(secondaryDeviceId)) {
      return secondaryDeviceId;
    }
    return "";
  }

  /**
   * Hashes the second sorted id; the Alt and hashed variants follow the same cache-then-digest
   * pattern with other DigestUtils methods.
   */
  public static String getEncodedSecondaryDeviceId(Context context) {
    if (!TextUtils.isEmpty(encodedSecondaryDeviceId)) {
      return encodedSecondaryDeviceId;
    }
    String value = getSecondaryDeviceId(context);
    if (!TextUtils.isEmpty(value)) {
      return encodedSecondaryDeviceId = DigestUtils.digestHex(value);
    }
    return "";
  }

  public static String getEncodedSecondaryDeviceIdAlt(Context context) {
    if (!TextUtils.isEmpty(encodedSecondaryDeviceIdAlt)) {
      return encodedSecondaryDeviceIdAlt;
    }
    String value = getSecondaryDeviceId(context);
    if (!TextUtils.isEmpty(value)) {
      return encodedSecondaryDeviceIdAlt = DigestUtils.digestHexSecondary(value);
    }
    return "";
  }

  public static String getHashedSecondaryDeviceId(Context context) {
    if (!TextUtils.isEmpty(hashedSecondaryDeviceId)) {
      return hashedSecondaryDeviceId;
    }
    String value = getSecondaryDeviceId(context);
    if (!TextUtils.isEmpty(value)) {
      return hashedSecondaryDeviceId = DigestUtils.digestHexAlt(value);
    }
    return "";
  }

  /**
   * Digests the value from loadPrimaryDeviceId, the 14-character id path, not an entry from
   * loadSubscriberIds.
   */
  public static String getEncodedSubscriberId(Context context) {
    if (!TextUtils.isEmpty(encodedSubscriberId)) {
      return encodedSubscriberId;
    }
    String value = loadPrimaryDeviceId(context);
    if (!TextUtils.isEmpty(value)) {
      return encodedSubscriberId = DigestUtils.digestHex(value);
    }
    return "";
  }

  public static String getEncodedSubscriberIdAlt(Context context) {
    if (!TextUtils.isEmpty(encodedSubscriberIdAlt)) {
      return encodedSubscriberIdAlt;
    }
    String value = loadPrimaryDeviceId(context);
    if (!TextUtils.isEmpty(value)) {
      return encodedSubscriberIdAlt = DigestUtils.digestHexSecondary(value);
    }
    return "";
  }

  /**
   * Stores the RomUtil value only when non-empty, so an empty read is retried on the next call.
   */
  public static String getRomSettingValue(Context context) {
    if (!TextUtils.isEmpty(cachedRomValue)) {
      return cachedRomValue;
    }
    String value = RomUtil.readRomProperty(context);
    if (!TextUtils.isEmpty(value)) {
      cachedRomValue = value;
      return value;
    }
    return "";
  }

  /**
   * loadSerial also writes cachedSerial itself, so this cache can be filled by either method.
   */
  public static String getSerial(Context context) {
    if (!TextUtils.isEmpty(cachedSerial)) {
      return cachedSerial;
    }
    String value = loadSerial(context);
    if (!TextUtils.isEmpty(value)) {
      cachedSerial = value;
      return value;
    }
    return "";
  }

  public static String getEncodedSerial(Context context) {
    if (!TextUtils.isEmpty(encodedSerial)) {
      return encodedSerial;
    }
    String value = getSerial(context);
    if (!TextUtils.isEmpty(value)) {
      return encodedSerial = DigestUtils.digestHex(value);
    }
    return "";
  }

  public static String getEncodedSerialAlt(Context context) {
    if (!TextUtils.isEmpty(encodedSerialAlt)) {
      return encodedSerialAlt;
    }
    String value = getSerial(context);
    if (!TextUtils.isEmpty(value)) {
      return encodedSerialAlt = DigestUtils.digestHexSecondary(value);
    }
    return "";
  }

  /**
   * First asks the ContentResolver for the MIME type of a fixed content URI and treats a non-empty
   * type as the id. Otherwise it invokes a static method that takes the ContentResolver. Only a
   * non-empty String is cached; any Throwable, or no result, returns empty.
   */
  public static String getOaid(Context context) {
    if (!TextUtils.isEmpty(cachedOaid)) {
      return cachedOaid;
    }
    try {
      String type = context.getContentResolver()
          .getType(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 131)));
      if (!TextUtils.isEmpty(type)) {
        cachedOaid = type;
        return type;
      }
      Object result = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 140))
          .getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 101), ContentResolver.class)
          .invoke(null, context.getContentResolver());
      if (result instanceof String && !TextUtils.isEmpty((String) result)) {
        return cachedOaid = (String) result;
      }
    } catch (Throwable e) {
      Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 1),
          HexDecryptUtils.decrypt(new byte[]{}, 34) + e.getMessage());
    }
    return "";
  }

  /**
   * Checks the limit-ad-tracking flag first and returns empty without caching when it is set. Each
   * GAIDClient call binds the service on its own, so one uncached lookup binds twice.
   */
  public static String getGaid(Context context) {
    if (!TextUtils.isEmpty(cachedGaid)) {
      return cachedGaid;
    }
    if (GAIDClient.isLimitAdTracking(context)) {
      return "";
    }
    String value = GAIDClient.getGaid(context);
    if (!TextUtils.isEmpty(value)) {
      cachedGaid = value;
      return value;
    }
    return "";
  }

  /**
   * Hashes each non-empty id from loadDeviceIds with digestHex, keeping the sorted order. Returns
   * an empty list, never null, when nothing was found or permission is missing.
   */
  public static List<String> listEncodedDeviceIds(Context context) {
    List<String> ids = loadDeviceIds(context);
    List<String> encoded = new ArrayList<>();
    if (ids != null && !ids.isEmpty()) {
      for (int index = 0; index < ids.size(); index++) {
        if (!TextUtils.isEmpty(ids.get(index))) {
          encoded.add(DigestUtils.digestHex(ids.get(index)));
        }
      }
    }
    return encoded;
  }

  /**
   * Without phone-state permission nothing is cached and null is returned, so a later call made
   * after the permission is granted still queries.
   */
  @SuppressLint("MissingPermission")
  public static List<String> loadDeviceIds(Context context) {
    boolean hasPermission = PermissionUtils.checkPhoneStatePermission(context);
    List<String> ids = null;
    if (hasPermission) {
      // device ids are queried only once per process
      if (deviceIdsLoaded) {
        return loadedDeviceIds;
      }
      // Uses the service list first, and the per-slot telephony calls only when it yields null or
      // nothing; the per-slot variant depends on the SDK level.
      ids = loadDeviceIdsFromService();
      if (ids == null || ids.isEmpty()) {
        ids = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? listSlotDeviceIds(context) : listDeviceIds(context);
      }
      // Even a null or empty result is cached here, so a process that found nothing does not query
      // again.
      loadedDeviceIds = ids;
      deviceIdsLoaded = true;
    }
    if (ids != null && !ids.isEmpty()) {
      // Sorts the same list object that loadedDeviceIds holds, so the cached list ends up sorted
      // too. The first two entries become primary and secondary; for ["B", "A"], primary is "A"
      // and secondary is "B".
      Collections.sort(ids);
      primaryDeviceId = ids.get(0);
      if (ids.size() >= 2) {
        secondaryDeviceId = ids.get(1);
      }
    }
    return ids;
  }

  /**
   * Orders the list with DeviceIdComparator, replaces each entry in place with
   * DigestUtils.hashString, and returns List.toString, such as "[h1, h2]". Returns an empty string
   * when there is no list or on any error.
   */
  public static String getDeviceIdsString(Context context) {
    try {
      List<String> ids = loadSortedDeviceIds(context);
      if (ids != null) {
        Collections.sort(ids, new DeviceIdComparator());
        for (int index = 0; index < ids.size(); index++) {
          ids.set(index, DigestUtils.hashString(ids.get(index)));
        }
        return ids.toString();
      }
    } catch (Throwable e) {
      Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 16),
          HexDecryptUtils.decrypt(new byte[]{}, 197), e);
    }
    return "";
  }

  /**
   * Needs phone-number permission, otherwise returns null. Devices matched by isSpecialDevice read
   * two slots; other devices read the default manager's subscriber id.
   */
  @SuppressLint("MissingPermission")
  public static List<String> loadSubscriberIds(Context context) {
    if (PermissionUtils.checkPhoneNumberPermission(context)) {
      List<String> ids = new ArrayList<>();
      try {
        if (isSpecialDevice()) {
          Class<?> telephonyClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 29));
          int sdkInt = Build.VERSION.SDK_INT;
          String first;
          String second;
          // From API 22 the values come through SubscriptionManager subscription ids, using
          // getSlotIdsLegacy below API 29 and getSlotIdsModern from API 29.
          if (sdkInt >= 22) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 154));
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 147));
            Class<?> subscriptionClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 106));
            if (sdkInt < 29) {
              first = getSlotIdsLegacy(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
              second = getSlotIdsLegacy(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
            } else {
              first = getSlotIdsModern(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
              second = getSlotIdsModern(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
            }
          } else {
            // Below API 22, per-slot managers come from index-taking static factories, as in
            // listDeviceIds.
            first = ((TelephonyManager) telephonyClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 152), int.class).invoke(null, 0)).getSubscriberId();
            second = ((TelephonyManager) telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 145), int.class).invoke(null, 1)).getSubscriberId();
          }
          // These devices get exactly two entries, with an invalid value replaced by an empty
          // string, so index 0 and 1 keep their slot positions.
          ids.add(!isValidSubscriberId(first) ? "" : first);
          ids.add(!isValidSubscriberId(second) ? "" : second);
          return ids;
        }
        // Other devices get at most one entry, added only when it passes isValidSubscriberId.
        String subscriberId = ((TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 88))).getSubscriberId();
        if (isValidSubscriberId(subscriberId)) {
          ids.add(subscriberId);
        }
        return ids;
      } catch (SecurityException e) {
        Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 156),
            Base64DecryptUtils.decrypt(new byte[]{}, 202));
        return null;
      } catch (Throwable e) {
        Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 58),
            HexDecryptUtils.decrypt(new byte[]{}, 205) + e.getMessage());
        return null;
      }
    }
    return null;
  }

  /**
   * From Android O the serial comes from a reflective static getter and needs the phone-number
   * permission; earlier versions read Build.SERIAL. A missing permission or a failure leaves it
   * null.
   */
  @SuppressLint("MissingPermission")
  public static String loadSerial(Context context) {
    String serial;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (PermissionUtils.checkPhoneNumberPermission(context)) {
        try {
          Method getter = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 57))
              .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 35));
          if (getter != null) {
            serial = (String) getter.invoke(null);
          } else {
            serial = null;
          }
        } catch (Throwable e) {
          Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 161),
              Base64DecryptUtils.decrypt(new byte[]{}, 246) + e.getMessage());
          serial = null;
        }
      } else {
        serial = null;
      }
    } else {
      serial = Build.SERIAL;
    }
    // Rejects empty values and one fixed placeholder string. An accepted value is also stored in
    // cachedSerial.
    if (!TextUtils.isEmpty(serial) && !Base64DecryptUtils.decrypt(new byte[]{}, 184).equals(serial)) {
      cachedSerial = serial;
      return serial;
    }
    return "";
  }

  /**
   * Hashes every entry in place, including the empty placeholders of two-slot lists, so the
   * printed positions still match the slots.
   */
  public static String getSubscriberIdsString(Context context) {
    try {
      List<String> ids = loadSubscriberIds(context);
      if (ids != null) {
        for (int index = 0; index < ids.size(); index++) {
          ids.set(index, DigestUtils.hashString(ids.get(index)));
        }
        return ids.toString();
      }
    } catch (Throwable e) {
      Logger2.logWarning(Logger2.formatTag(HexDecryptUtils.decrypt(new byte[]{}, 190)),
          Base64DecryptUtils.decrypt(new byte[]{}, 139), e);
    }
    return "";
  }

  /**
   * Checks in a fixed order: feature flag first, then television. Only those two outcomes are
   * cached; the default is recomputed on every call.
   */
  public static String getDeviceType(Context context) {
    if (!TextUtils.isEmpty(deviceTypeCache)) {
      return deviceTypeCache;
    }
    if (readFeatureFlag()) {
      return deviceTypeCache = HexDecryptUtils.decrypt(new byte[]{}, 173);
    }
    if (isTelevision(context)) {
      return deviceTypeCache = Base64DecryptUtils.decrypt(new byte[]{}, 22);
    }
    return Base64DecryptUtils.decrypt(new byte[]{}, 151);
  }

  /**
   * Runs RomUtil.isExpectedSignature once per process and reuses the boxed result afterwards.
   */
  public static boolean isSignatureMatched(Context context) {
    if (signatureMatchCache == null) {
      signatureMatchCache = RomUtil.isExpectedSignature(context);
    }
    return signatureMatchCache;
  }

  public static String getOaidFromService(Context context) {
    return OaidManager.getInstance().getOaid(context);
  }

  /**
   * From API 17 getRealSize gives the full display size without subtracting system decorations;
   * older versions use getSize. The format receives the height first, then the width.
   */
  public static String getScreenResolution(Context context) {
    Display display = ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 13))).getDefaultDisplay();
    Point point = new Point();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      display.getRealSize(point);
    } else {
      display.getSize(point);
    }
    return String.format(HexDecryptUtils.decrypt(new byte[]{}, 136),
        Integer.valueOf(point.y), Integer.valueOf(point.x));
  }

  /**
   * Same as getPrimaryDeviceId, using the application context held by AppContextHolder.
   */
  public static String getDeviceId() {
    return getPrimaryDeviceId(AppContextHolder.getContext());
  }

  public static String getPrimaryDeviceId(Context context) {
    if (!TextUtils.isEmpty(primaryDeviceId)) {
      return primaryDeviceId;
    }
    loadDeviceIds(context);
    if (!TextUtils.isEmpty(primaryDeviceId)) {
      return primaryDeviceId;
    }
    return "";
  }

  /**
   * Invokes the static property getter. String.valueOf turns a null return into the text "null",
   * while a missing handle or an exception returns Java null.
   */
  private static String readSystemProperty(String key) {
    try {
      Method method = getPropMethod;
      if (method != null) {
        return String.valueOf(method.invoke(null, key));
      }
    } catch (Exception e) {
      Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 11),
          Base64DecryptUtils.decrypt(new byte[]{}, 210) + e.getMessage());
    }
    return null;
  }

  /**
   * Accepts exactly 15 characters that do not match a fixed rejection pattern; null fails.
   */
  private static boolean isValidImei(String value) {
    return value != null && value.length() == 15 && !value.matches(HexDecryptUtils.decrypt(new byte[]{}, 28));
  }

  /**
   * Same shape as isValidImei with exactly 14 characters and its own rejection pattern.
   */
  private static boolean isValidMeid(String value) {
    return value != null && value.length() == 14
        && !value.matches(Base64DecryptUtils.decrypt(new byte[]{}, 12));
  }

  /**
   * Length must be 6 to 15 inclusive, so 5 characters fail and 15 pass, and the value must not
   * match a fixed pattern.
   */
  private static boolean isValidSubscriberId(String value) {
    return value != null && value.length() >= 6 && value.length() <= 15
        && !value.matches(Base64DecryptUtils.decrypt(new byte[]{}, 21));
  }

  /**
   * Falls back to Build.MODEL when the property read gives null or empty.
   */
  public static String getModelFromProperty() {
    try {
      String value = readSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 218));
      return TextUtils.isEmpty(value) ? getModel() : value;
    } catch (Exception e) {
      Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 188),
          HexDecryptUtils.decrypt(new byte[]{}, 255), e);
      return "";
    }
  }

  /**
   * Reads a property with an empty default and uses Build.DEVICE when it is empty.
   */
  public static String getBuildDevice() {
    try {
      String value = SystemPropertyUtils.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 82), "");
      return TextUtils.isEmpty(value) ? Build.DEVICE : value;
    } catch (Exception e) {
      Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 103),
          Base64DecryptUtils.decrypt(new byte[]{}, 142), e);
      return "";
    }
  }

  public static String getRawProperty() {
    return SystemPropertyUtils.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 163), "");
  }

  /**
   * Same key as getRawProperty, but any exception is logged and turned into an empty string.
   */
  public static String getRawPropertySafe() {
    try {
      return SystemPropertyUtils.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 163), "");
    } catch (Exception e) {
      Logger2.logWarning(Logger2.formatTag(HexDecryptUtils.decrypt(new byte[]{}, 134)),
          Base64DecryptUtils.decrypt(new byte[]{}, 116), e);
      return "";
    }
  }

  /**
   * Total external-storage bytes divided by 2^30 with truncation, so 64,000,000,000 bytes gives
   * 59.
   */
  public static long getTotalStorageGb() {
    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    long blockSize;
    long blockCount;
    // The long getters exist from API 18; older versions return int values, which are widened
    // before multiplying.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      blockSize = statFs.getBlockSizeLong();
      blockCount = statFs.getBlockCountLong();
    } else {
      blockSize = statFs.getBlockSize();
      blockCount = statFs.getBlockCount();
    }
    return blockSize * blockCount / 1073741824L;
  }

  /**
   * Rounds the total up through roundUpToStorageGb before formatting, so 60,000,000,000 bytes is
   * formatted as 64.
   */
  public static String getTotalStorageText() {
    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    long blockSize;
    long blockCount;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      blockSize = statFs.getBlockSizeLong();
      blockCount = statFs.getBlockCountLong();
    } else {
      blockSize = statFs.getBlockSize();
      blockCount = statFs.getBlockCount();
    }
    long totalBytes = blockSize * blockCount;
    return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 160),
        Long.valueOf(roundUpToStorageGb(totalBytes)));
  }

  /**
   * Uses decimal steps through bytesToGigabytes, unlike the binary division in getTotalStorageGb.
   */
  public static long getAvailableStorageGb() {
    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    long blockSize;
    long availableBlocks;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      blockSize = statFs.getBlockSizeLong();
      availableBlocks = statFs.getAvailableBlocksLong();
    } else {
      blockSize = statFs.getBlockSize();
      availableBlocks = statFs.getAvailableBlocks();
    }
    return bytesToGigabytes(blockSize * availableBlocks);
  }

  /**
   * Skipped on devices matched by isBlacklistedDevice. Accepts the service list only when it is
   * non-empty and every entry passes isValidImei; otherwise returns null so loadDeviceIds falls
   * back.
   */
  @SuppressWarnings("unchecked")
  private static List<String> loadDeviceIdsFromService() {
    if (deviceListMethod != null && !isBlacklistedDevice()) {
      try {
        List<String> ids = (List<String>) deviceListMethod.invoke(serviceInstance);
        if (ids != null && ids.size() > 0 && !hasInvalidImei(ids)) {
          return ids;
        }
      } catch (Exception e) {
        Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 155),
            Base64DecryptUtils.decrypt(new byte[]{}, 234) + e.getMessage());
      }
    }
    return null;
  }

  /**
   * True when one system property equals a fixed value, or when Build.DEVICE equals one of seven
   * fixed names. This decides whether a second slot is queried.
   */
  private static boolean isSpecialDevice() {
    if (Base64DecryptUtils.decrypt(new byte[]{}, 70)
        .equals(readSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 99)))) {
      return true;
    }
    String device = Build.DEVICE;
    return HexDecryptUtils.decrypt(new byte[]{}, 84).equals(device)
        || Base64DecryptUtils.decrypt(new byte[]{}, 88).equals(device)
        || Base64DecryptUtils.decrypt(new byte[]{}, 60).equals(device)
        || Base64DecryptUtils.decrypt(new byte[]{}, 171).equals(device)
        || Base64DecryptUtils.decrypt(new byte[]{}, 118).equals(device)
        || HexDecryptUtils.decrypt(new byte[]{}, 139).equals(device)
        || HexDecryptUtils.decrypt(new byte[]{}, 205).equals(device);
  }

  /**
   * Lets the next getGaid call query the service again.
   */
  public static void clearGaidCache() {
    cachedGaid = null;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static String getRomVersion() {
    return readSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 181));
  }

  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  /**
   * First reads a static Boolean field from one class. If that lookup throws, including on
   * unboxing a null, it calls a static (String, boolean) method with false as the default. Returns
   * false if both fail.
   */
  private static boolean readFeatureFlag() {
    try {
      Class<?> flagClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 33));
      if (flagClass != null) {
        return (Boolean) flagClass.getField(Base64DecryptUtils.decrypt(new byte[]{}, 180)).get(null);
      }
    } catch (Throwable e) {
      Logger2.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 31),
          HexDecryptUtils.decrypt(new byte[]{}, 51) + e.getMessage());
    }
    try {
      Class<?> propertiesClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 192));
      if (propertiesClass != null) {
        return (Boolean) propertiesClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 29), String.class, boolean.class)
            .invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 119), Boolean.FALSE);
      }
    } catch (Throwable e) {
      Logger2.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 194),
          HexDecryptUtils.decrypt(new byte[]{}, 147) + e.getMessage());
    }
    return false;
  }

  /**
   * True as soon as one entry fails validation. An empty list gives false, which is why callers
   * also check the size.
   */
  private static boolean hasInvalidImei(List<String> ids) {
    for (String id : ids) {
      if (!isValidImei(id)) {
        return true;
      }
    }
    return false;
  }

  private static boolean hasInvalidMeid(List<String> ids) {
    for (String id : ids) {
      if (!isValidMeid(id)) {
        return true;
      }
    }
    return false;
  }

  /**
   * On API 21 subscription ids come as long arrays and later as int arrays, so the reflective
   * signatures differ. If slot 0 gives no valid id and the slot handle and service instance exist,
   * both slots are taken from slotIdMethod and returned at once. Otherwise slot 1 is read the same
   * way. A failure keeps what was already filled, and unset entries stay null.
   */
  private static String[] getSlotIdsLegacy(Class<?> telephonyClass, Class<?> subscriptionClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
    String[] ids = new String[2];
    try {
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt == 21) {
        long[] subIds = (long[]) subscriptionClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 4), int.class).invoke(subscriptionManager, 0);
        ids[0] = (String) telephonyClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 61), long.class).invoke(telephonyManager, subIds[0]);
      } else {
        int[] subIds = (int[]) subscriptionClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 234), int.class).invoke(subscriptionManager, 0);
        ids[0] = (String) telephonyClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 89), int.class).invoke(telephonyManager, subIds[0]);
      }
      // fall back to the vendor service when the first slot gave no usable id
      if (!isValidSubscriberId(ids[0])) {
        Method method = slotIdMethod;
        if (method != null) {
          Object instance = serviceInstance;
          if (instance != null) {
            ids[0] = (String) method.invoke(instance, 0);
            ids[1] = (String) slotIdMethod.invoke(serviceInstance, 1);
            return ids;
          }
        }
      }
      if (sdkInt == 21) {
        long[] subIds = (long[]) subscriptionClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 134), int.class).invoke(subscriptionManager, 1);
        ids[1] = (String) telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 48), long.class).invoke(telephonyManager, subIds[0]);
      } else {
        int[] subIds = (int[]) subscriptionClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 176), int.class).invoke(subscriptionManager, 1);
        ids[1] = (String) telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 199), int.class).invoke(telephonyManager, subIds[0]);
      }
    } catch (Exception e) {
      Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 110),
          HexDecryptUtils.decrypt(new byte[]{}, 217) + e);
    }
    return ids;
  }

  /**
   * Each slot has its own try, so a failure on slot 0 still lets slot 1 be read. A null
   * subscription array leaves that entry null.
   */
  private static String[] getSlotIdsModern(Class<?> telephonyClass, Class<?> subscriptionClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
    String[] ids = new String[2];
    try {
      int[] subIds = (int[]) subscriptionClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 233), int.class).invoke(subscriptionManager, 0);
      if (subIds != null) {
        ids[0] = (String) telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 94), int.class).invoke(telephonyManager, subIds[0]);
      }
    } catch (Exception e) {
      Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 154),
          HexDecryptUtils.decrypt(new byte[]{}, 106) + e);
    }
    try {
      int[] subIds = (int[]) subscriptionClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 172), int.class).invoke(subscriptionManager, 1);
      if (subIds != null) {
        ids[1] = (String) telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 224), int.class).invoke(telephonyManager, subIds[0]);
      }
    } catch (Exception e) {
      Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 198),
          HexDecryptUtils.decrypt(new byte[]{}, 155) + e);
    }
    return ids;
  }

  /**
   * Always false from Lollipop on. Before that it matches on device name, ROM property or model.
   * Because && binds tighter than ||, the third device name counts only together with a second
   * property equal to a fixed value.
   */
  private static boolean isBlacklistedDevice() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return false;
    }
    String device = Build.DEVICE;
    String romProperty = readSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 181));
    return HexDecryptUtils.decrypt(new byte[]{}, 67).equals(device)
        || HexDecryptUtils.decrypt(new byte[]{}, 47).equals(device)
        || Base64DecryptUtils.decrypt(new byte[]{}, 16).equals(device)
        && Base64DecryptUtils.decrypt(new byte[]{}, 197)
        .equals(readSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 148)))
        || HexDecryptUtils.decrypt(new byte[]{}, 71).equals(romProperty)
        || Base64DecryptUtils.decrypt(new byte[]{}, 192).equals(romProperty)
        || HexDecryptUtils.decrypt(new byte[]{}, 204).equals(romProperty)
        || HexDecryptUtils.decrypt(new byte[]{}, 175).equals(romProperty)
        || Base64DecryptUtils.decrypt(new byte[]{}, 169).equals(Build.MODEL);
  }

  public static String getRawDeviceNameProperty() {
    return readSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 54));
  }

  /**
   * Maps a byte count to a whole-gigabyte size. From 8,000,000,000 bytes on, the gigabyte count is
   * raised to a power of two: 60,000,000,000 gives 60, log2 about 5.9, ceiling 6, so 64. Below
   * that it adds one: 5,000,000,000 gives 6, and 0 gives 1.
   */
  private static long roundUpToStorageGb(long bytes) {
    long rounded = (bytes >= 8000000000L ? (long) Math.pow(2.0, Math.ceil(Math.log(bytes / 1000000000L) / Math.log(2.0)))
        : bytes / 1000000000L + 1L) * 1000000000L;
    // Integer division can leave the rounded value below the input. For 64,500,000,000 bytes the
    // rounded value is 64,000,000,000, so nextPowerOfThousand picks 128,000,000,000 and the result
    // is 128.
    return (rounded < bytes ? nextPowerOfThousand(bytes) : rounded) / 1000000000L;
  }

  /**
   * Divides by 1000 only while the value exceeds 900, at most three times. 32,000,000,000 becomes
   * 32,000,000, then 32,000, then 32, while 500 stays 500. The arithmetic runs in float, so large
   * counts lose low digits before the cast truncates.
   */
  public static long bytesToGigabytes(long bytes) {
    float value = bytes;
    if (value > 900.0) {
      value /= 1000.0F;
    }
    if (value > 900.0) {
      value /= 1000.0F;
    }
    return (long) (value > 900.0 ? value / 1000.0F : value);
  }

  /**
   * Walks the candidates 1, 2, 4 up to 512 times 1, then the same factors times 1000, 1,000,000
   * and so on, and returns the first one at or above the input. For 64,500,000,000 it passes
   * 64,000,000,000 and returns 128,000,000,000.
   */
  private static long nextPowerOfThousand(long bytes) {
    long factor = 1L;
    long unit = 1L;
    while (true) {
      long candidate = factor * unit;
      if (candidate >= bytes) {
        return candidate;
      }
      factor <<= 1;
      if (factor > 512L) {
        unit *= 1000L;
        factor = 1L;
      }
    }
  }

  /**
   * Groups the ROM value read and the package signature check; the private constructor keeps it
   * static-only.
   */
  public static class RomUtil {
    private static Signature[] signatureCache;
    /**
     * Reference value for isExpectedSignature; Signature.equals compares the raw signature bytes.
     */
    private static final Signature EXPECTED_SIGNATURE = new Signature(Base64DecryptUtils.decrypt(new byte[]{}, 16));
    private static final String FIRST_CONSTANT = Base64DecryptUtils.decrypt(new byte[]{}, 251);
    private static final String SECOND_CONSTANT = Base64DecryptUtils.decrypt(new byte[]{}, 182);
    private static final String THIRD_CONSTANT = Base64DecryptUtils.decrypt(new byte[]{}, 205);
    private static final String FOURTH_CONSTANT = Base64DecryptUtils.decrypt(new byte[]{}, 45);
    private static final String FIFTH_CONSTANT = Base64DecryptUtils.decrypt(new byte[]{}, 132);

    private RomUtil() {}

    /**
     * The one-element array is stored even when the lookup returned null, so the package query
     * runs once per process and a missing package stays false.
     */
    public static boolean isExpectedSignature(Context context) {
      if (signatureCache == null) {
        signatureCache = new Signature[]{getSignature(context)};
      }
      Signature[] cached = signatureCache;
      return cached[0] != null && cached[0].equals(EXPECTED_SIGNATURE);
    }

    /**
     * From API 17, a non-empty Settings.Global value wins, and exceptions there are swallowed.
     * Otherwise the source is chosen from Build.PRODUCT, a system property and resolveMode: a
     * property for one product, or the first line of one of three files. The result is trimmed, or
     * empty on any failure.
     */
    public static String readRomProperty(Context context) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        try {
          String value = Settings.Global.getString(context.getContentResolver(),
              HexDecryptUtils.decrypt(new byte[]{}, 73));
          if (!TextUtils.isEmpty(value)) {
            return value;
          }
        } catch (Exception e) {
          // ignored, the value is read from the files below instead
        }
      }
      try {
        String product = Build.PRODUCT;
        String property = DeviceUtil.getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 179));
        String mode = resolveMode();
        // Because && binds tighter than ||, the mode match counts only when the product is neither
        // of two names, while either of the two other product names selects the alternate file on
        // its own.
        boolean useAlternatePath = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 120), mode)
            && !Base64DecryptUtils.decrypt(new byte[]{}, 176).equals(product)
            && !Base64DecryptUtils.decrypt(new byte[]{}, 55).equals(product)
            || HexDecryptUtils.decrypt(new byte[]{}, 61).equals(product)
            || HexDecryptUtils.decrypt(new byte[]{}, 56).equals(product);
        String value;
        // Branches are tried in order, so a product-specific property or file wins over
        // useAlternatePath, and the default file is read only when nothing earlier matched.
        if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 3), product)) {
          value = DeviceUtil.getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 74));
        } else if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 166), product) && TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 93), property)
            || TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 37), product)) {
          value = readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 166));
        } else if (useAlternatePath) {
          value = readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 84));
        } else {
          value = readFirstLine(Base64DecryptUtils.decrypt(new byte[]{}, 27));
        }
        if (!TextUtils.isEmpty(value)) {
          return value.trim();
        }
        return "";
      } catch (Exception e) {
        Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 146),
            HexDecryptUtils.decrypt(new byte[]{}, 188), e);
        return "";
      }
    }

    /**
     * Flag 64 is GET_SIGNATURES. Any exception, including a package that is not installed, gives
     * null, which isExpectedSignature treats as no match.
     */
    private static Signature getSignature(Context context) {
      try {
        return firstSignature(context.getPackageManager()
            .getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 177), 64));
      } catch (Exception e) {
        return null;
      }
    }

    private static Signature firstSignature(PackageInfo info) {
      if (info != null) {
        Signature[] signatures = info.signatures;
        if (signatures != null && signatures.length > 0) {
          return signatures[0];
        }
      }
      return null;
    }

    /**
     * Returns only the first line, read with a 512-character buffer. A missing file or a read
     * error gives an empty string after logging, and the reader is closed in finally.
     */
    private static String readFirstLine(String path) {
      String result = "";
      BufferedReader reader = null;
      try {
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)), 512);
        String line = reader.readLine();
        if (line != null) {
          result = "" + line;
        }
      } catch (Exception e) {
        Logger2.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 244),
            HexDecryptUtils.decrypt(new byte[]{}, 242), e);
      } finally {
        EncodeUtils.closeQuietly(reader);
      }
      return result;
    }

    /**
     * Gets an instance through a static factory, reads its current value as an int, and compares
     * it with four static constants of another class. It returns the mode string for the first
     * match, or empty when nothing matches or any step throws.
     */
    private static String resolveMode() {
      String mode = "";
      try {
        byte[] encodedClassName = new byte[]{-16, -103, -19, -101, -75, -42, -71, -44, -71, -42, -72, -106, -43, -70, -44, -78,
            -37, -68, -55, -69, -38, -82, -57, -88, -58, -117, -22, -124, -27, -126, -25, -107};
        Class<?> managerClass = Class.forName(HexDecryptUtils.decrypt(encodedClassName, 157));
        // Method.invoke ignores the receiver argument for a static method, so passing the class
        // object here has no effect.
        Object instance = managerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 32)).invoke(managerClass);
        int current = Integer.parseInt(String.valueOf(managerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 40)).invoke(instance)));
        Class<?> constantsClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 66));
        // A constant that readStaticField cannot read comes back null and becomes the text "null";
        // parseInt then throws, and the catch leaves mode empty.
        if (current == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass,
            Base64DecryptUtils.decrypt(new byte[]{}, 210))))) {
          mode = Base64DecryptUtils.decrypt(new byte[]{}, 185);
        } else if (current == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass,
            HexDecryptUtils.decrypt(new byte[]{}, 12))))) {
          mode = HexDecryptUtils.decrypt(new byte[]{}, 34);
        } else if (current == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass,
            Base64DecryptUtils.decrypt(new byte[]{}, 100))))) {
          mode = HexDecryptUtils.decrypt(new byte[]{}, 88);
        } else if (current == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass,
            Base64DecryptUtils.decrypt(new byte[]{}, 34))))) {
          mode = Base64DecryptUtils.decrypt(new byte[]{}, 247);
        }
      } catch (Throwable e) {
        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 111),
            HexDecryptUtils.decrypt(new byte[]{}, 112) + e.getMessage());
      }
      return mode;
    }

    /**
     * Reads a static field even when it is not public by calling setAccessible. The unchecked cast
     * is checked only where the caller uses the value; any lookup failure returns null after
     * logging.
     */
    @SuppressWarnings("unchecked")
    private static <T> T readStaticField(Class<?> owner, String name) {
      try {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(null);
      } catch (Exception e) {
        Logger2.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 84),
            HexDecryptUtils.decrypt(new byte[]{}, 128), e);
        return null;
      }
    }
  }

  /**
   * Each query binds the advertising-id service, waits for its binder, sends one transaction and
   * unbinds in finally, whatever the outcome.
   */
  public static class GAIDClient {
    private static final String UNSET_VALUE = null;

    private GAIDClient() {}

    /**
     * Returns empty when the provider package is missing, binding fails, or any step throws.
     * getBinder may block for up to 30 seconds; ServiceConnection callbacks arrive on the main
     * thread, so calling this from the main thread would wait out the timeout.
     */
    public static String getGaid(Context context) {
      if (!isProviderInstalled(context)) {
        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 182),
            HexDecryptUtils.decrypt(new byte[]{}, 126));
        return "";
      }
      AdvertisingConnection connection = new AdvertisingConnection();
      try {
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 123));
        intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 79));
        // Flag 1 is BIND_AUTO_CREATE; a false return means the service could not be bound, and the
        // lookup gives up.
        if (!context.bindService(intent, connection, 1)) {
          return "";
        }
        return new AdvertisingInterface(connection.getBinder()).getId();
      } catch (Exception e) {
        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 187),
            Base64DecryptUtils.decrypt(new byte[]{}, 190), e);
        return "";
      } finally {
        context.unbindService(connection);
      }
    }

    /**
     * Any failure, including a missing provider, returns false, which getGaid takes as permission
     * to go on and ask for the id.
     */
    public static boolean isLimitAdTracking(Context context) {
      if (!isProviderInstalled(context)) {
        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 102),
            HexDecryptUtils.decrypt(new byte[]{}, 99));
        return false;
      }
      AdvertisingConnection connection = new AdvertisingConnection();
      try {
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 146));
        intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 150));
        if (!context.bindService(intent, connection, 1)) {
          return false;
        }
        return new AdvertisingInterface(connection.getBinder()).isLimitAdTrackingEnabled(true);
      } catch (Exception e) {
        Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 152),
            HexDecryptUtils.decrypt(new byte[]{}, 25), e);
        return false;
      } finally {
        context.unbindService(connection);
      }
    }

    /**
     * Only NameNotFoundException is caught; finding the package at all counts as installed.
     */
    private static boolean isProviderInstalled(Context context) {
      try {
        context.getPackageManager()
            .getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 87), 16384);
        return true;
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }

    /**
     * Proxy over a raw IBinder: transaction code 1 returns the id string, and code 2 sends a
     * boolean as an int and reads an int flag back. A null binder makes getId return empty and
     * isLimitAdTrackingEnabled return false without any transaction.
     */
    public static final class AdvertisingInterface implements IInterface {
      private IBinder binder;

      public AdvertisingInterface(IBinder binder) {
        this.binder = binder;
      }

      public String getId() throws RemoteException {
        if (binder == null) {
          return "";
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 214));
          binder.transact(1, data, reply, 0);
          // readException rethrows a failure reported by the remote side before the reply payload
          // is read.
          reply.readException();
          return reply.readString();
        } finally {
          // Both parcels go back to the pool in finally, whether the transaction succeeded or
          // threw.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public IBinder asBinder() {
        return binder;
      }

      public boolean isLimitAdTrackingEnabled(boolean paramValue) throws RemoteException {
        if (binder == null) {
          return false;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 92));
          data.writeInt(paramValue ? 1 : 0);
          binder.transact(2, data, reply, 0);
          reply.readException();
          // Any non-zero int in the reply counts as true.
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }

    /**
     * Hands the binder from the connection callback to a thread waiting in getBinder, using this
     * object's monitor.
     */
    public static final class AdvertisingConnection implements ServiceConnection {
      private static final int TIMEOUT_MS = 30000;
      private IBinder binder;
      private boolean disconnected = false;

      private AdvertisingConnection() {}

      /**
       * Returns at once when already connected. Otherwise, unless a disconnect was seen, it waits
       * up to TIMEOUT_MS for onServiceConnected and throws InterruptedException if no binder
       * arrived. After a disconnect it skips the wait and returns null.
       */
      public IBinder getBinder() throws InterruptedException {
        IBinder current = this.binder;
        if (current != null) {
          return current;
        }
        if (current == null && !disconnected) {
          synchronized (this) {
            wait(30000L);
            if (this.binder == null) {
              throw new InterruptedException(Base64DecryptUtils.decrypt(new byte[]{}, 76));
            }
          }
        }
        return this.binder;
      }

      /**
       * Stores the binder and wakes waiters under the same monitor getBinder waits on, so the
       * waiting thread sees the new value.
       */
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (this) {
          this.binder = service;
          notifyAll();
        }
      }

      /**
       * Marks the connection lost, so a later getBinder call returns null instead of waiting the
       * full timeout.
       */
      @Override
      public void onServiceDisconnected(ComponentName name) {
        disconnected = true;
        binder = null;
      }
    }
  }
}
