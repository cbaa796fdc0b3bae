/*
 * Records the outcome of ad biddings and sends the matching network reports, deduplicated per key
 * and bidding object. reportBidding and reportBiddingResult each fire a ReportHelper event first.
 * When the config flag read by isDedupEnabled is on and the key is already in REPORTED_KEYS, they
 * stop there. Otherwise they send a URL with the encrypted value filled in, or an error report
 * when the ad item is missing, and then record the key. RESULTS is a separate store of encrypted
 * values, filled by putResult and emptied by removeResult.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.AdEventListener;
import com.qq.e.comm.plugin.report.ReportHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BiddingReporter {
   /**
    * Maps a caller key to the encrypted value string. A duplicate key replaces the earlier value.
    * It is a plain static HashMap shared by every caller.
    */
   public static final Map<String, String> RESULTS = new HashMap<>();
   /**
    * Holds the strings built by buildKey. Nothing in this class removes entries, so once recorded,
    * a key and bidding pair stays reported.
    */
   public static final Set<String> REPORTED_KEYS = new HashSet<>();
   public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 240);

   /**
    * Encrypts the decimal text of the value, so 150 becomes the encrypted form of "150".
    * Encryption failures reach the caller, and every caller here catches them.
    */
   public static String encryptValue(int value) throws CipherUtil.CipherOperationException {
      return ReportBuilder.encryptPayload(String.valueOf(value));
   }

   public static String removeResult(String key) {
      return RESULTS.remove(key);
   }

   /**
    * Joins the key with the bidding object's hash code: "abc" and hash 12345 give "abc12345". A
    * null key becomes "null12345", and a null bidding throws NullPointerException.
    */
   public static String buildKey(String key, IBidding bidding) {
      return key + bidding.hashCode();
   }

   /**
    * Only type 1 sends the value, through the ad item's report URL. Types 2, 3, 4 and 10001 send
    * an error report when adItem is null: code 5051 for type 2 and 5052 for the rest. Any other
    * type only marks the pair reported. Every path past the dedup check records the key.
    */
   public static void reportBidding(int value, int type, String param, String key, AdItem adItem, AdEventListener listener, IBidding bidding) {
      // The event fires before the dedup check, so it is counted even for skipped repeats.
      ReportHelper.report(1408005, listener, Integer.valueOf(type));
      // Skip when deduplication is enabled and this bidding was already reported
      if (isDedupEnabled() && isReported(key, bidding)) {
         AdLog.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 61));
         return;
      }
      AdLog.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 129), Integer.valueOf(value), Integer.valueOf(type), param, key);
      if (type != 10001) {
         if (type != 1) {
            if (type != 2) {
               if (type != 3 && type != 4) {
                  REPORTED_KEYS.add(buildKey(key, bidding));
               } else {
                  if (adItem == null) {
                     sendErrorReport(key, 5052);
                  }
                  REPORTED_KEYS.add(buildKey(key, bidding));
               }
            } else {
               if (adItem == null) {
                  sendErrorReport(key, 5051);
               }
               REPORTED_KEYS.add(buildKey(key, bidding));
            }
         } else {
            // With a null ad item, type 1 sends nothing but is still marked reported.
            if (adItem != null) {
               sendReportUrl(adItem.getReportUrl(), param, value);
            }
            REPORTED_KEYS.add(buildKey(key, bidding));
         }
      } else {
         if (adItem == null) {
            sendErrorReport(key, 5052);
         }
         REPORTED_KEYS.add(buildKey(key, bidding));
      }
   }

   /**
    * Sends the exposure URL with the encrypted value, under the same dedup rule as reportBidding.
    */
   public static void reportBiddingResult(int value, AdItem adItem, String key, AdEventListener listener, IBidding bidding) {
      ReportHelper.report(1408004, listener);
      if (isDedupEnabled() && isReported(key, bidding)) {
         AdLog.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 98));
         return;
      }
      if (adItem != null) {
         sendExposureUrl(adItem.getExposureUrl(), value);
      }
      // The pair is recorded even when adItem is null, so later calls are skipped while dedup is
      // on.
      REPORTED_KEYS.add(buildKey(key, bidding));
   }

   public static void putResult(String key, int value) {
      // A null or empty key is ignored. If encryption fails, the error is logged and nothing is
      // stored.
      if (!TextUtils.isEmpty(key)) {
         try {
            String encrypted = encryptValue(value);
            AdLog.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 167), encrypted);
            RESULTS.put(key, encrypted);
         } catch (CipherUtil.CipherOperationException e) {
            AdLog.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 202) + e.getMessage(), e);
         }
      }
   }

   // Fills the placeholders of the url with the encrypted value and the param, then sends it
   public static void sendReportUrl(String url, String param, int value) {
      String tag = TAG;
      if (!TextUtils.isEmpty(url)) {
         try {
            String encrypted = encryptValue(value);
            AdLog.d(tag, Base64DecryptUtils.decrypt(new byte[]{}, 206), Integer.valueOf(value), encrypted, param);
            // Three placeholders are replaced in turn: the encrypted value, then param, then a
            // fixed text. param must not be null, because String.replace throws
            // NullPointerException for a null replacement, and only cipher errors are caught here.
            HttpUtil.sendGet(url.replace(HexDecryptUtils.decrypt(new byte[]{}, 53), encrypted).replace(HexDecryptUtils.decrypt(new byte[]{}, 51), param).replace(HexDecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 66)), true);
         } catch (CipherUtil.CipherOperationException e) {
            String errorTag = TAG;
            String message = HexDecryptUtils.decrypt(new byte[]{}, 160);
            AdLog.e(errorTag, message + e.getMessage(), e);
         }
      }
   }

   public static boolean isDedupEnabled() {
      // Dedup is on only when the config value is exactly 1. A missing entry defaults to 0, which
      // turns it off.
      return ContextHolder.getInstance().getConfigManager().getIntValue(HexDecryptUtils.decrypt(new byte[]{}, 223), 0) == 1;
   }

   public static void sendExposureUrl(String url, int value) {
      String tag = TAG;
      if (!TextUtils.isEmpty(url)) {
         try {
            String encrypted = encryptValue(value);
            AdLog.d(tag, HexDecryptUtils.decrypt(new byte[]{}, 133), Integer.valueOf(value), encrypted);
            // Only one placeholder is filled, with the encrypted value. An empty or null URL sends
            // nothing.
            HttpUtil.sendGet(url.replace(Base64DecryptUtils.decrypt(new byte[]{}, 208), encrypted), true);
         } catch (CipherUtil.CipherOperationException e) {
            AdLog.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 245) + e.getMessage(), e);
         }
      }
   }

   public static boolean isReported(String key, IBidding bidding) {
      return REPORTED_KEYS.contains(buildKey(key, bidding));
   }

   public static void sendErrorReport(String key, int code) {
      // Builds the URL in two steps: first a query parameter carrying the key, then a second one
      // carrying the error code as decimal text.
      String baseUrl = UrlUtil.buildUrl(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 162), key);
      String codeValue = String.valueOf(code);
      String url = UrlUtil.buildUrl(baseUrl, HexDecryptUtils.decrypt(new byte[]{}, 190), codeValue);
      String tag = TAG;
      AdLog.d(tag, Base64DecryptUtils.decrypt(new byte[]{}, 153), url);
      HttpUtil.sendGet(url, true);
   }
}
